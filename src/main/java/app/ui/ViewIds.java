package app.ui;

import vn.galsario.lichvannien.R;

/** Views of the gift-box screens and their pager pages. */
public abstract class ViewIds {
    /**
     * Each constant equals its R.id field. findViewById finds a view only under a root whose
     * layout declares that id, so a view moved to another layout needs that layout's root.
     */
    public static final int quoteList = R.id.quote_list;
    public static final int smsList = R.id.sms_list;
    public static final int loadingLayout = R.id.loading_layout;
    public static final int loadingIcon = R.id.loading_icon;
    public static final int giftContainer = R.id.gift_container;
    public static final int smsButton = R.id.sms_button;
    public static final int quotationButton = R.id.quotation_button;
    public static final int closeButton = R.id.close_button;
    public static final int adText = R.id.ad_text;
    public static final int quotationPager = R.id.quotation_pager;
    public static final int container = R.id.container;
    public static final int menuButton = R.id.menu_button;
    public static final int smsCloseButton = R.id.sms_close_button;
    public static final int titleText = R.id.title_text;
    public static final int smsPager = R.id.sms_pager;
}
