/*
 * Shows a gift screen whose two buttons open either the SMS slide or the quotations slide.
 * onCreate reads the integer subscribe_ok from the launching intent, using 0 when it is absent.
 * Each button then passes that same value on under the same key. bindViews must run after
 * setContentView, because its view lookups need the inflated layout.
 */
package vn.wp.giftbox;

import app.ui.LayoutIds;
import app.ui.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GiftActivity extends Activity {

  private LinearLayout container;

  private TextView smsButton;
  private TextView quotationButton;

  private int subscribeOk;
  private String statusText;

  public GiftActivity() {
    this.statusText = "";
    this.subscribeOk = 0;
  }

  /**
   * If a view id is missing from the layout, findViewById returns null and the following
   * setOnClickListener call throws.
   */
  private void bindViews() {
    this.container = (LinearLayout) this.findViewById(ViewIds.giftContainer);
    this.smsButton = (TextView) this.findViewById(ViewIds.smsButton);
    this.quotationButton = (TextView) this.findViewById(ViewIds.quotationButton);

    this.smsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The intent is built from the application context but launched from this activity, so no
        // new-task flag is required.
        Intent intent = new Intent(GiftActivity.this.getApplicationContext(), SmsContentSlide.class);
        intent.putExtra("subscribe_ok", GiftActivity.this.subscribeOk);
        GiftActivity.this.startActivity(intent);
      }
    });

    this.quotationButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(GiftActivity.this.getApplicationContext(), QuotationsContentSlide.class);
        intent.putExtra("subscribe_ok", GiftActivity.this.subscribeOk);
        GiftActivity.this.startActivity(intent);
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(LayoutIds.activityGift);

    Intent intent = this.getIntent();
    // Read before bindViews, although the click listeners read the field only when a button is
    // tapped.
    this.subscribeOk = intent.getIntExtra("subscribe_ok", 0);

    Bundle extras = intent.getExtras();
    if (extras != null) {
      String hasSms = extras.getString("has_sms");
      if (hasSms != null && hasSms.equals("1")) {

      } else if (hasSms != null && hasSms.equalsIgnoreCase("true")) {

      }
    }

    this.bindViews();
  }
}
