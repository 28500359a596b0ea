/*
 * Shows the items an SmsRequest returns for SmsContentSlide.currentLink in a list, reusing
 * QuoteItem and QuoteAdapter, with a spinner while it waits. onCreate sends the request only when
 * a link is set. onCreateView builds the views and starts the spinner. onResponse parses the
 * reply, posts a new adapter to the UI thread and hides the spinner.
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

import request.SmsRequest;

import model.QuoteItem;

import listener.SmsResponseListener;

import vn.wp.giftbox.SmsContentSlide;

public class SmsFragment extends Fragment implements SmsResponseListener {

    private int page;
    private ListView smsList;

    private RelativeLayout loadingView;
    private ImageView loadingIcon;
    /**
     * Loaded in onCreateView, started on loadingView by showLoading and stopped by the
     * clearAnimation call in hideLoading.
     */
    private Animation spinAnimation;
    public static SmsFragment newInstance(int page) {
        SmsFragment fragment = new SmsFragment();
        Bundle args = new Bundle();
        // Stored under the key "page", which must match the key read in onCreate.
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
    private void showLoading(){
        // Errors here are not caught, so the views and animation from onCreateView must already exist.
        loadingView.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingView.startAnimation(spinAnimation);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance. Otherwise getArguments is null and getInt throws.
        page = getArguments().getInt("page");
        // currentLink is static shared state, read here and again in onCreateView. Both checks
        // must see the same value for the spinner to match whether a request went out.
        if(SmsContentSlide.currentLink != null){
            SmsRequest request = new SmsRequest();
            Context context = getActivity().getApplicationContext();
            // The request carries the current link, goes out before the views exist and replies
            // through onResponse.
            request.fetch(context,this,3,SmsContentSlide.currentLink);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(LayoutIds.smsFragment, container, false);
        smsList = (ListView) rootView.findViewById(ViewIds.smsList);
        loadingView = (RelativeLayout) rootView.findViewById(ViewIds.loadingLayout);
        loadingIcon = (ImageView) rootView.findViewById(ViewIds.loadingIcon);
        // loadAnimation builds a new Animation each time, so the infinite repeat set next affects
        // only this spinner.
        spinAnimation = AnimationUtils.loadAnimation(getActivity(), AnimationIds.spinAnimationId);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        // Needs the views and animation set above. The spin repeats until hideLoading clears it,
        // so it is cleared at once when onCreate sent no request.
        showLoading();
        if(SmsContentSlide.currentLink == null)
            hideLoading();
        return rootView;
    }

    /**
     * Follows the same flow as the quote page, but reads the list from "sms_info" and each item's
     * "_id" and "noidung". An offline reply, a result other than OK, an empty array or a
     * JSONException only hide the spinner.
     */
    @Override
    public void onResponse(boolean online, int resultCode, byte[] data){
        if(online){
            try {
                String jsonString = new String(data);
                JSONObject obj = new JSONObject(jsonString);
                String resultStr = obj.getString("result");
                // Trimming and upper-casing accept " ok " or "Ok". A missing "result" key throws
                // JSONException and lands in the catch.
                if(resultStr != null && resultStr.trim().toUpperCase().equals("OK")){
                    // getString gives the field as text even when it holds an array, and that text
                    // is parsed as a JSON array.
                    String jsonData = obj.getString("sms_info");
                    if(jsonData != null && jsonData.length() > 0){
                        JSONArray jsonArr = new JSONArray(jsonData);
                        if(jsonArr.length() > 0){

                            ArrayList<QuoteItem> quotes = new ArrayList<QuoteItem>();
                            for(int i=0; i<jsonArr.length(); i++){
                                // One item without "_id" or "noidung" throws and drops the whole
                                // list: [{"_id":1,"noidung":"A"},{"_id":2}] shows nothing.
                                JSONObject item = jsonArr.getJSONObject(i);
                                int id = item.getInt("_id");
                                String content = item.getString("noidung");
                                QuoteItem quote = new QuoteItem();
                                quote.setId(id);
                                quote.setContent(content);
                                quotes.add(quote);
                            }
                            Activity act = getActivity();
                            // A page detached during the request has no activity, so no adapter is
                            // built.
                            if(act == null)
                                return;
                            final QuoteAdapter adapter = new QuoteAdapter(act, 0, quotes);
                            // The ListView is set on the UI thread, and any exception there is
                            // caught and ignored.
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run(){
                                    try{
                                        smsList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }catch(Exception exp){
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for every outcome that reaches here, including offline replies and parse errors.
        hideLoading();

    }


}
