/*
 * Produces a request signature: a random salt plus an MD5 hex digest of a fixed secret followed by
 * that salt. Both values are exposed to Gson as "sign" and "salt", so a serialized instance
 * carries the pair. It also offers static MD5 and Base64 helpers.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RequestSigner {

  @Expose
  @SerializedName("sign")
  private String sign;
  @Expose
  @SerializedName("salt")
  private String salt;

  public RequestSigner() {
    salt = "" + generateSalt();
    sign = md5("YOUR_SIGN_SECRET" + salt);
  }

  private int generateSalt() {
    // Gives a non-negative salt in [0, Integer.MAX_VALUE).
    return new SecureRandom().nextInt(Integer.MAX_VALUE);
  }

  public static String md5(String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder hexString = new StringBuilder();
      for (int i = 0; i < messageDigest.length; i++) {
        // %02x prints a negative byte as its unsigned value, so -1 becomes "ff" and the digest is
        // always 32 lowercase hex characters.
        hexString.append(String.format("%02x", messageDigest[i]));
      }
      return hexString.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Reached only when MD5 is unavailable, and sign then becomes null.
    return null;
  }

  public static String base64Encode(String input) {
    // Base64.DEFAULT wraps long output and appends a trailing newline.
    byte[] encodedBytes = Base64.encode(input.getBytes(), Base64.DEFAULT);
    return new String(encodedBytes);
  }
}
