package app.ui;

import vn.galsario.lichvannien.R;

/** Layouts of the gift-box screens and their pager pages. */
public abstract class LayoutIds {
    /**
     * Each constant equals its R.layout field. Renaming a layout file means renaming the field
     * here.
     */
    public static final int quoteFragment = R.layout.quote_fragment;
    public static final int smsFragment = R.layout.sms_fragment;
    public static final int activityGift = R.layout.activity_gift;
    public static final int activityQuotations = R.layout.activity_quotations;
    public static final int activitySms = R.layout.activity_sms;
    public static final int smsMenu = R.layout.sms_menu;
}
