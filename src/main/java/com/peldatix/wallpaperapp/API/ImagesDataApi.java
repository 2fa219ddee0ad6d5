/*
 * Builds Pexels API URLs for curated photos, keyword searches or one photo id, fetches them with
 * AndroidNetworking, and turns each photo into an ImagesClass holding three image sizes and the
 * photographer. Every request swaps in a fresh image_list that only its own callback fills. The
 * curated, search and id paths go through getPexelsData, which runs onLoaded only if the answering
 * request is still the latest. getPexelsPhotoMore fetches a numbered page without running it.
 */
package com.peldatix.wallpaperapp.API;

import android.net.Uri;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldatix.wallpaperapp.ImagesClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesDataApi {

    private String createdurl;
    private List<ImagesClass> image_list;
    private String authkey = "YOUR_PEXELS_API_KEY";
    /**
     * The pexels.url system property can override this, and it must end in a slash because paths
     * are appended directly.
     */
    private String baseurl = System.getProperty("pexels.url", "https://api.pexels.com/v1/");
    private Runnable onLoaded;

    public void curatedPhotoData(){

        createdurl = baseurl+"curated";
        getPexelsData(createdurl);

    }

    public void searchPhotoData(String key){

        // Uri.encode escapes the key, so "red car" becomes "red%20car".
        createdurl = baseurl+"search?query="+Uri.encode(key);

        getPexelsData(createdurl);
    }

    public void searchByPhotoId(String id){

        createdurl = baseurl+"photos/"+id;
        getPexelsData(createdurl);
    }

    /**
     * Runs on the main thread once the latest curated, search or id request has been answered or
     * has failed, whatever time it takes.
     */
    public void setOnLoaded(Runnable onLoaded){
        this.onLoaded = onLoaded;
    }

    private void loaded(List<ImagesClass> list){
        // The identity check drops stale answers. If a search for A is followed by a search for B
        // and A answers last, A's list is no longer image_list, so onLoaded does not run.
        if (list == image_list && onLoaded != null) {
            onLoaded.run();
        }
    }

    public String getCreatedurl(){
        return createdurl;
    }


    public void getPexelsData(String url){

        // Each request swaps in a new list, so a list taken earlier from getImage_list never
        // receives these results, and an earlier request's results stay in its own list.
        image_list = new ArrayList<>();
        final List<ImagesClass> list = image_list;

        AndroidNetworking.get(url)
                .setPriority(Priority.LOW)
                .addQueryParameter("per_page", "80")
                .addHeaders("Authorization", authkey)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A photo asked for by id comes alone, not in a "photos" array.
                    JSONArray jsonarray = response.has("photos") ? response.getJSONArray("photos") : new JSONArray().put(response);
                    // The loop reads indexes 0 to 79 to match per_page. On a shorter array,
                    // getJSONObject throws JSONException at the first missing index, which ends
                    // the loop and keeps the photos already added. An id lookup yields one photo
                    // this way.
                    for(int j = 0 ; j < 80 ;j++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        JSONObject src = jsonobject.getJSONObject("src");

                        list.add(new ImagesClass(src.getString("medium"),src.getString("large2x"),src.getString("original"),jsonobject.getString("photographer")));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException",e.getMessage());
                }
                // This runs after success and after a parse failure, so onLoaded fires even for an
                // empty or partial list.
                loaded(list);
            }

            @Override
            public void onError(ANError anError) {
                // A network failure also reports completion, with the list left empty.
                loaded(list);
            }
        });
    }


    public void getPexelsPhotoMore(String url , String page){

        // The url must be a full endpoint, and page is sent as a query parameter such as "2".
        image_list = new ArrayList<>();
        final List<ImagesClass> list = image_list;

        AndroidNetworking.get(url)
                .setPriority(Priority.LOW)
                .addQueryParameter("per_page", "80")
                .addQueryParameter("page",page)
                .addHeaders("Authorization", authkey)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            // This handler never calls loaded, so onLoaded does not run for page fetches and
            // callers see results only by reading the list later.
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonarray = response.getJSONArray("photos");
                    for(int j = 0 ; j < 80 ;j++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(j);
                        JSONObject src = jsonobject.getJSONObject("src");

                        list.add(new ImagesClass(src.getString("medium"),src.getString("large2x"),src.getString("original"),jsonobject.getString("photographer")));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("JSONException",e.getMessage());
                }
            }

            @Override
            public void onError(ANError anError) {

            }
        });

    }

    public void clearImageList(){
        // Only the latest request's list is emptied, and that request's callback may still add
        // photos afterwards.
        image_list.clear();
    }

    public List<ImagesClass> getImage_list(){
        return image_list;
    }

    public void setImage_list(List<ImagesClass> image_list){

        // Replacing the list makes any getPexelsData request still in flight fail the identity
        // check in loaded, so its onLoaded call is skipped.
        this.image_list = image_list;
    }
}
