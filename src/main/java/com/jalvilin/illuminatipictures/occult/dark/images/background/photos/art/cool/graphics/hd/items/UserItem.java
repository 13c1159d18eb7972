/*
 * Holds a user's id, name, email and phone as strings, fixed at construction and read only through
 * getters. Being Serializable lets the whole object travel inside an Intent or Bundle.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items;

import java.io.Serializable;

/** A signed-in user. */
public class UserItem implements Serializable {

    private String id;
    private String name;
    private String email;
    private String phone;

    public UserItem(String id, String name, String email, String phone) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
