/*
 * Shows quotes from a QuoteRequest in a list, with a spinner while it waits. onCreate reads the
 * page and starts the request with this fragment as listener. onCreateView inflates the layout and
 * starts the spinner. onResponse turns the JSON reply into QuoteItems, hands them to a
 * QuoteAdapter on the UI thread and hides the spinner. The view fields are set only in
 * onCreateView.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.QuoteAdapter;

import request.QuoteRequest;

import model.QuoteItem;

import listener.SmsResponseListener;

public class QuotationFragment extends Fragment implements SmsResponseListener {

   private int page;
    private ListView quoteList;
    private RelativeLayout loadingView;
    private ImageView loadingIcon;
    /**
     * Loaded in onCreateView, started on loadingView by showLoading and stopped by the
     * clearAnimation call in hideLoading.
     */
    private Animation spinAnimation;
    /**
     * Stored under the key "page", which must match the key read in onCreate.
     */
    public static QuotationFragment newInstance(int page) {
        QuotationFragment fragment = new QuotationFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    private void hideLoading(){
        // Posted to the UI thread because it is called from onResponse. Errors on the views are
        // only logged. A page the pager has already let go has no screen to post to.
        Activity act = getActivity();
        if (act == null)
            return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    loadingView.clearAnimation();
                    loadingView.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.GONE);
                }catch(Exception exp){
                    exp.printStackTrace();
                }
            }
        });
    }
    /**
     * Runs on the calling thread without posting, so it must be called from the UI thread, as
     * onCreateView is.
     */
    private void showLoading(){
        try{
            loadingView.setVisibility(View.VISIBLE);
            loadingIcon.setVisibility(View.VISIBLE);
            // The spin repeats until hideLoading clears it, because onCreateView sets the repeat count to
            // infinite.
            loadingView.startAnimation(spinAnimation);
        }catch(Exception exp){
            exp.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance. Without them getArguments returns null, and
        // getInt on it throws a NullPointerException.
        page = getArguments().getInt("page");
        // The request goes out before onCreateView has built the views and reports back through
        // onResponse.
        QuoteRequest request = new QuoteRequest();
        Context context = getActivity().getApplicationContext();
        request.fetch(context,this,2);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                LayoutIds.quoteFragment, container, false);
        quoteList = (ListView) rootView.findViewById(ViewIds.quoteList);
        loadingView = (RelativeLayout) rootView.findViewById(ViewIds.loadingLayout);
        loadingIcon = (ImageView) rootView.findViewById(ViewIds.loadingIcon);
        // loadAnimation builds a new Animation on each call, so the infinite repeat set next
        // changes only this spinner.
        spinAnimation = AnimationUtils.loadAnimation(getActivity(), AnimationIds.spinAnimationId);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        showLoading();
        return rootView;
    }


    /**
     * Apart from the return when the activity is gone, every path ends in hideLoading. An offline
     * reply, a result other than OK, an empty array or a JSONException leave the list as it was.
     */
    @Override
    public void onResponse(boolean online, int resultCode, byte[] data){
        if(online){
            try {

                String jsonString = new String(data);
                JSONObject obj = new JSONObject(jsonString);
                String resultStr = obj.getString("result");
                // Trimming and upper-casing accept variants such as " ok " or "Ok". A missing
                // "result" key throws JSONException and goes to the catch.
                if(resultStr != null && resultStr.trim().toUpperCase().equals("OK")){
                    // getString gives the field as text even when it holds an array, and that text
                    // is then parsed as a JSON array.
                    String jsonData = obj.getString("ranh_ngon_vui");
                    if(jsonData != null && jsonData.length() > 0){
                        JSONArray jsonArr = new JSONArray(jsonData);
                        if(jsonArr.length() > 0){

                            ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
                            for(int i=0; i<jsonArr.length(); i++){
                                // Each item needs an int "id" and a string "noi_dung". One bad
                                // item throws, so the whole list is dropped:
                                // [{"id":1,"noi_dung":"A"},{"id":2}] shows nothing.
                                JSONObject item = jsonArr.getJSONObject(i);
                                int id = item.getInt("id");
                                String content = item.getString("noi_dung");
                                QuoteItem quote = new QuoteItem();
                                quote.setId(id);
                                quote.setContent(content);
                                quotes.add(quote);
                            }
                            Activity act = getActivity();
                            // A page detached while the request ran has no activity, so no adapter
                            // is built.
                            if(act == null)
                                return;
                            final QuoteAdapter adapter = new QuoteAdapter(act, 0, quotes);
                            // The ListView is changed on the UI thread, and any exception there is
                            // caught and ignored.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run(){
                                    try{
                                        quoteList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }catch(Exception exp){}
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        hideLoading();
    }

}
