/*
 * Shows the category list in a vertical RecyclerView and opens a wallpaper-by-category fragment
 * when a category is picked. When the ActionHandler reports a network, a CategoryTask requests the
 * categories for the stored orientation, and its callback appends them to the categories field and
 * calls bindAdapter; otherwise the list is read from DataStore. bindAdapter wraps a new
 * CategoriesAdapter in a fade-in animator and then lets updateEmptyView choose between the list
 * and the empty text. The load callback, the click handler and bindAdapter all read the same
 * categories field.
 */
package com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.adapter.CategoriesAdapter;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.MainActivity;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.free.R;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.CategoryListListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.interfaces.ImageClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.items.Category;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.tasks.CategoryTask;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ActionHandler;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.DataStore;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.ItemClickListener;
import com.jalvilin.illuminatipictures.occult.dark.images.background.photos.art.cool.graphics.hd.utils.Preferences;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {
    private TextView emptyText;
    private RecyclerView categoriesList;
    private CircularProgressBar progressBar;
    private Preferences prefs;
    private ActionHandler loader;
    private DataStore dataStore;
    private CategoriesAdapter adapter;
    /**
     * Backing list for the adapter and the lookup target for findCategoryPosition; the offline
     * branch replaces it with the stored list, which can be null.
     */
    private ArrayList<Category> categories;

    /**
     * Swaps the list for the empty text when categories has no entries; it runs after every bind
     * and after a failed load, so categories must be non-null here.
     */
    private void updateEmptyView() {
        if (categories.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            categoriesList.setVisibility(View.GONE);
        } else {
            categoriesList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for the first entry whose id equals the given one; if none matches, 0 is
     * returned, the same as a match at the first entry. id must be non-null because equals is
     * called on it.
     */
    private int findCategoryPosition(String id) {

        int position = 0;

        for (int i = 0; i < categories.size(); i++) {
            if (id.equals(categories.get(i).getId())) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);


        ImageClickListener imageListener = new ImageClickListener() {
            @Override
            public void onImageClick(int position, String type) {

                // Maps the adapter position to an index in categories by id, so the values below
                // come from the fragment's own list.
                int pos = findCategoryPosition(adapter.getCategoryId(position));


                // The new fragment gets the category id under "cid", its name under "cname" and an
                // empty "from".
                WallByCatFragment fragment = new WallByCatFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cid",categories.get(pos).getId());
                bundle.putString("cname",categories.get(pos).getName());
                bundle.putString("from","");
                fragment.setArguments(bundle);

                // Hide the fragment currently on top before adding the category fragment
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                // The fragment hidden is the one at index getBackStackEntryCount() in
                // getFragments(); with one back-stack entry, for example, that is the second
                // fragment in the list.
                if (getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()) != null) {
                    transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
                }

                // The category name serves as both the fragment tag and the back-stack name, so
                // pressing back reverses this add and the hide above.
                transaction.add(R.id.frame_layout, fragment, categories.get(pos).getName());
                transaction.addToBackStack(categories.get(pos).getName());
                transaction.commit();

                // The action bar title follows the chosen category.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.getSupportActionBar().setTitle(categories.get(pos).getName());
            }
        };


        // The ActionHandler receives imageListener and is initialised before isNetworkAvailable
        // and buildRequest are called on it below.
        prefs = new Preferences(getActivity());
        dataStore = new DataStore(getActivity());
        loader = new ActionHandler(getActivity(), imageListener);
        loader.init();

        categories = new ArrayList<>();

        progressBar = view.findViewById(R.id.pb_cat);
        emptyText = view.findViewById(R.id.tv_empty_cat);

        categoriesList = view.findViewById(R.id.rv_cat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoriesList.setLayoutManager(layoutManager);


        if (loader.isNetworkAvailable()) {

            // The request names the action "get_category", passes 0 and the orientation from
            // Preferences, and leaves every other slot as an empty string.
            CategoryTask categoryTask = new CategoryTask(getActivity(), new CategoryListListener() {
                @Override
                public void onEmpty() {
                    // Shows the spinner; onLoaded hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String error, String errorCode, String msg, ArrayList<Category> categories) {

                    // A result that arrives while getActivity() returns null is dropped, and so is the
                    // progress bar update below.
                    if (getActivity() != null) {

                        // error "1" with any errorCode other than "-1" appends the received list
                        // and binds it, while errorCode "-1" shows the unauthorised-access error
                        // with msg. Any other error value leaves categories empty, so
                        // updateEmptyView shows the empty text.
                        if (error.equals("1")) {
                            if (!errorCode.equals("-1")) {
                                // The callback parameter shadows the field, so the qualified name
                                // is needed to append to the fragment's own list.
                                CategoriesFragment.this.categories.addAll(categories);
                                bindAdapter();
                            } else {
                                CategoriesFragment.this.loader.showError(getString(R.string.error_unauth_access), msg);
                            }
                        } else {
                            updateEmptyView();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, loader.buildRequest("get_category",0,"",prefs.getOrientation(),"","","","","","","","","",""));
            categoryTask.execute();
        } else {
            // The field is replaced by the stored list; when that is null, no adapter is bound and
            // updateEmptyView is not called, so the views keep their layout visibility.
            categories = dataStore.getCategories();
            if (categories != null) {
                bindAdapter();
            }
            progressBar.setVisibility(View.GONE);
        }


        // Row taps go to loader.openItem with the adapter position and an empty string; that
        // ActionHandler was built with imageListener above.
        categoriesList.addOnItemTouchListener(new ItemClickListener(getActivity(), new ItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loader.openItem(position, "");
            }
        }));

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds a new CategoriesAdapter over the current categories on every call and installs it
     * inside a fade-in animator. With firstOnly set, each item animates only on its first
     * appearance, over 500 ms with an overshoot tension of 0.9. It must run after categories holds
     * its data, as in the task callback and the offline branch.
     */
    public void bindAdapter() {

        adapter = new CategoriesAdapter(getActivity(), categories);
        AnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
        alphaInAnimationAdapter.setFirstOnly(true);
        alphaInAnimationAdapter.setDuration(500);
        alphaInAnimationAdapter.setInterpolator(new OvershootInterpolator(.9f));
        categoriesList.setAdapter(alphaInAnimationAdapter);
        updateEmptyView();
    }
}
