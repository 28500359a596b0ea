/*
 * Renders the house-building age reading for one owner. It reads birth year, build year and gender
 * from the launching intent, prints a summary, then judges the three limits Kim Lâu, Hoang Ốc and
 * Tam Tai and writes an HTML verdict. onCreate binds the views before showFortune runs, because
 * showFortune writes into the text views and the section container that bindViews fills.
 * Explanations go into collapsible rows built by addSection, ending with a list of birth years
 * from 1940 to 2002 whose holders hit none of the three limits in the build year.
 */
package vn.galsario.expansion.checkdate;

import app.util.LunarCalendar;
import app.util.PrefixedDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.database.CalendarDatabase;

import vn.galsario.lichvannien.R;
import vn.galsario.lichvannien.adsprocessor.NativeAdLoader;

public class YearToBuildContent extends Activity{
	private Context context;
	/**
	 * Stays null until bindViews runs; addSection appends every row here, so it must not be called
	 * before bindViews.
	 */
	private LinearLayout sectionContainer = null ;
	private TextView titleText, infoText, adviceText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_content);
		context = getApplicationContext();
		// Must run before showFortune, which writes into these views and the section container.
		bindViews();
		showFortune();
		showAd();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static release of the native ad requested in showAd.
		NativeAdLoader.destroy();
	}
	/**
	 * Builds one folding row and appends it to sectionContainer; the content is set as plain text,
	 * so newlines show as line breaks and no HTML is parsed.
	 */
	private void addSection(String heading, final String content){
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.folding_row_view, null);
		final CheckedTextView headingTextView = (CheckedTextView)row.findViewById(R.id.folding_row_head);
		final TextView contentTextView = (TextView)row.findViewById(R.id.folding_row_details);
		// Rows start expanded: checked, with the details visible.
		headingTextView.setChecked(true);
		headingTextView.setText(heading);
		contentTextView.setText(content);
		contentTextView.setVisibility(View.VISIBLE);
       	row.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
	            // The checked state doubles as the expanded flag; each click flips it together
	            // with the bullet icon and the details visibility.
	            if(!headingTextView.isChecked())
	            {
	            	headingTextView.setChecked(true);
	            	headingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet_minus,0,0,0);
	            	contentTextView.setVisibility(View.VISIBLE);
	            }
	            else
	            {
	            	headingTextView.setChecked(false);
	            	headingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bullet_plus,0,0,0);
	            	contentTextView.setVisibility(View.GONE);
	            }
			}
		});
		sectionContainer.addView(row);
	}
	private void showAd() {
		new NativeAdLoader(4).loadNativeAd(this);
	}
	public void showFortune()
	{
		// Both extras default to 0, so if either is missing or not positive the screen shows only
		// its title.
		int yearOfBirth = this.getIntent().getIntExtra("year_of_birth", 0);
		int yearOfBuild = this.getIntent().getIntExtra("year_of_build", 0);
		if(yearOfBirth > 0 && yearOfBuild > 0)
		{
			String content = "";
			LunarCalendar ld = new LunarCalendar();
			CalendarDatabase dbHelper = new CalendarDatabase(this, new PrefixedDecoder(getPackageName()));
			// Element [0] and element [1] are joined into the year label; element [1] alone is
			// what the Tam Tai test compares.
			String[] canChiOfBirthYear = LunarCalendar.getYearCanChi(6,7,yearOfBirth);
			String[] canChiOfBuildYear = LunarCalendar.getYearCanChi(6,7,yearOfBuild);
			boolean isMale = this.getIntent().getBooleanExtra("is_male", true);			
			// Age is counted inclusively: born 1980 and building in 2025 gives 2025 - 1980 + 1 =
			// 46.
			int genYearAge = yearOfBuild - yearOfBirth + 1;
			String canChiOfBirth = yearOfBirth + " (" + canChiOfBirthYear[0] + " " + canChiOfBirthYear[1] +")";
			String canChiOfBuild = yearOfBuild + " (" + canChiOfBuildYear[0] + " " + canChiOfBuildYear[1] +")";
			// The line for this result is added to the summary only when the query returns a
			// non-empty string.
			String cungMenh = dbHelper.queryField("CungMenh", "namsinh", yearOfBirth, 4);
			String info = ((isMale) ? "Nam" : "Nữ" ) + " gia chủ: " + genYearAge + " tuổi";
			info += "\nNăm sinh (ÂL): " + canChiOfBirth;
			info += "\nNăm khởi công: " + canChiOfBuild;
			if (cungMenh != null && cungMenh.length() > 0)
				info += "\nMệnh: " + cungMenh;	
			infoText.setText(info);
			
			boolean isKimLau = false;
			// A non-empty name from getKimLauName counts as Kim Lâu, and that name is appended
			// after the highlighted answer.
			String tempStr = ld.getKimLauName(genYearAge);
			if((tempStr != null) && (tempStr.length() > 0))
				isKimLau = true;
			content = "- Tuổi phạm Kim Lâu?  ";
			if(isKimLau)
				content += "<font color=\"#ffff00\">Có</font> - " + tempStr;
			else
				content += "<font color=\"#00ff00\">KHÔNG</font>";
			
			boolean isHoangOc = false;
			String hoangOcDescription = "";
			// Hoang Ốc holds when isSpecialMonth accepts the index that getNapAmGroup derives from
			// the age; getDayLabel then supplies the text shown.
			int starIndex = ld.getNapAmGroup(genYearAge);
			if(ld.isSpecialMonth(starIndex))
			{
				isHoangOc = true;
				hoangOcDescription = ld.getDayLabel(starIndex);
			}
			tempStr = "<br/>- Tuổi phạm Hoang Ốc?  ";
			if(isHoangOc)
				tempStr += "<font color=\"#ffff00\">Có</font> - " + hoangOcDescription;
			else
				tempStr += "<font color=\"#00ff00\">KHÔNG</font>";
			content += tempStr;
			
			boolean isTamTai = false;
			// Tam Tai holds when the build year's element [1] matches any returned entry, ignoring
			// case. If the call returns null, the verdict, the explanation rows and the borrow-age
			// list are all skipped.
			String[] tamTais = ld.getHarmonyPartners(canChiOfBirthYear[1]);
			if(tamTais != null)
			{
				for (String tamTai : tamTais) {
					if (tamTai.equalsIgnoreCase(canChiOfBuildYear[1]))
						isTamTai = true;
				}
				tempStr = "<br/>- Tuổi phạm Tam Tai?  ";
				if(isTamTai)
					tempStr += "<font color=\"#ffff00\">Có</font>";
				else
					tempStr += "<font color=\"#00ff00\">KHÔNG</font>";
				content += tempStr;
				
				String hdmh = "";	
				// A clean result on all three limits gives the best verdict. Kim Lâu alone gets a
				// special note only for the livestock case; any other mix leaves hdmh empty for
				// the fallback below.
				if(!isHoangOc && !isTamTai && !isKimLau)
					hdmh = "<br/><br/>Gia chủ sinh năm " +yearOfBirth+ " tiến hành xây nhà năm " +yearOfBuild + ": <font color=\"#ffff00\">rất TỐT</font>. Gia chủ được tuổi xây nhà năm này do <font color=\"#ffff00\">KHÔNG phạm</font> vào cả 3 hạn Kim Lâu, Hoang Ốc, Tam Tai.";
				else {
					if(!isTamTai && !isHoangOc && isKimLau)
					{
						// Example: age 44 gives 44 % 9 = 8, so the note is used; at age 46, 46 % 9
						// = 1, hdmh stays empty and the unsuitable verdict follows.
						if ((genYearAge % 9) == 8)
							hdmh = "<br/><br/>Gia chủ sinh năm " +yearOfBirth+ " tiến hành xây nhà năm " +yearOfBuild + ": tuổi của gia chủ KHÔNG phạm vào 2 hạn Hoang Ốc, Tam Tai, tuy nhiên CÓ phạm Kim Lâu lục súc - là hạn về chăn nuôi. Nếu gia chủ có công việc liên quan đến chăn nuôi thì không nên khởi công vào năm này.";
					}
				}
				// Fallback verdict naming every limit that was hit, followed by advice to wait or
				// to borrow someone's age.
				if(hdmh.length() == 0)
				{
					hdmh = "<br/><br/>Gia chủ sinh năm " +yearOfBirth+ " <font color=\"#ffff00\">KHÔNG phù hợp</font> khi tiến hành xây nhà năm " +yearOfBuild + " do phạm vào hạn ";
					// Names are joined with commas: Kim Lâu and Tam Tai give "Kim Lâu, Tam Tai."
					String s = "";
					if(isKimLau)
						s += "Kim Lâu";
					if(isHoangOc)
					{
						if(s.length() > 0)
							s += ", ";
						s += "Hoang Ốc";
					}
					if(isTamTai)
					{
						if(s.length() > 0)
							s += ", ";
						s += "Tam Tai";
					}
					hdmh += s + ".";
					hdmh += "<br/>Gia chủ không nên tiến hành xây dựng, sửa chữa nhà cửa, nên đợi năm khác hoặc tiến hành thủ tục mượn tuổi.";
				}
				hdmh += "<br/>";
				
				// Only this block is parsed as HTML, so it uses br tags and font colors rather
				// than newlines.
				adviceText.setText(Html.fromHtml(content + hdmh));
				
				// Giai thich cac han Kim Lau, Hoang Oc, Tam Tai
				addSection("Hạn Kim Lâu", "Kim có nghĩa là vàng, lâu là nhà, kim lâu là nhà vàng. Theo quan niệm xưa, năm Kim Lâu nếu cưới hỏi hay làm nhà thì tài sản, của cải sẽ bị chuyển sang người khác, do đó giới quyền quý xưa đã cấm cưới hỏi, làm nhà vào những năm Kim Lâu.\n\nTheo thời gian, Kim Lâu dần trở thành một trong những kiêng kị cần tránh trong xây nhà để không gặp phải những bất lợi, khó khăn về sau.\n\nCó 4 loại hạn Kim Lâu, mỗi loại có những thiệt hại khác nhau: Kim lâu thân - hại cho người đứng tên làm nhà, Kim lâu thê - hại cho vợ của gia chủ, Kim lâu tử - hại cho con của gia chủ, Kim lâu lục súc - hại cho chăn nuôi của gia đình.");
				addSection("Hạn Hoang Ốc", "Hoang Ốc có nghĩa là Ngôi Nhà Hoang. Hoang Ốc gồm có 6 cung: 3 cung tốt và 3 cung xấu. Làm nhà, sửa nhà tốt hay xấu sẽ phụ thuộc vào cung Hoang Ốc là cung gì. Phạm vào hạn Hoang Ốc là khi rơi vào cung xấu.\n\n6 cung Hoang Ốc gồm: Nhất cát, Nhì nghi, Tam địa sát, Tứ tấn tài, Ngũ thọ tử, Lục hoang ốc. Trong đó Nhất cát, Nhì nghi, Tứ tấn tài là cung tốt. Làm nhà gặp cung tốt sẽ mang lại cho gia chủ những điều tốt đẹp, thêm tài lộc, thêm thịnh vượng.");
				addSection("Hạn Tam Tai", "Tam tai được hiểu là 3 tai họa, bao gồm: Hỏa tai, Thủy tai và Phong tai. Vào các năm hạn tam tai, người bị hạn sẽ thấy khốn đốn, gặp nhiều tai họa, cảm thấy bế tắc, khó khăn.\n\nKhi gặp hạn Tam Tai, người bị hạn không nên thực hiện các công việc lớn, ảnh hưởng tới cả đời người như là xây nhà, sửa nhà, kinh doanh lớn,...");
				
				String s = "Nếu gia chủ không được tuổi xây nhà, không muốn chuyển sang năm khác khởi công, thì có thể mượn tuổi, nhờ tuổi của người thân quen.";
				s += "\n\nNgười được mượn tuổi nên là nam giới, đứng tuổi, khoẻ mạnh, có thọ, phúc, lộc đủ cả, con cháu đông đúc. Nên chọn người thân trong gia đình, nội tộc, hoặc bạn bè, sống gần nơi dự định xây nhà. Ngoài ra, người cho mượn tuổi phải không có tang và không được cho 2 người mượn tuổi cùng lúc.";
			
				// Danh sach nam sinh khong pham han nao, co the cho muon tuoi
				content = "";
				// Checks every birth year from 1940 to 2002 (63 years) against the same build
				// year. For example, 1940 with a build year of 2025 gives age 86. The flags
				// declared above are reused for each candidate.
				for (int year = 1940; year <= 2002; year++) {
					String[] lunarDate = LunarCalendar.getYearCanChi(6,7,year);
					genYearAge = yearOfBuild - year + 1;
					
					String[] listTamTai = ld.getHarmonyPartners(lunarDate[1]);
					// Candidates whose getHarmonyPartners result is null are skipped and never
					// listed.
					if(listTamTai != null)
					{
						isTamTai = false;
						// check tam tai
						for (String tamTai : listTamTai) {
							if(tamTai.equalsIgnoreCase(canChiOfBuildYear[1]))
							{
								isTamTai = true;
								break;
							}
						}
						
						isHoangOc = ld.isSpecialMonth(ld.getNapAmGroup(genYearAge));
						tempStr = ld.getKimLauName(genYearAge);
						// isKimLau is set on both branches so a previous candidate's value cannot
						// carry over.
						if((tempStr != null) && (tempStr.length() > 0))
							isKimLau = true;
						else
							isKimLau = false;
						
						if(!isTamTai && !isHoangOc && !isKimLau)
						{
							lunarDate = LunarCalendar.getYearCanChi(6,7,year);
							content += "\n - " + year + " (" + lunarDate[0] + " " + lunarDate[1] + ") - " + genYearAge + " tuổi.";
						}
					}
				}
				// The heading and the list are added only when at least one candidate year passed
				// all three checks.
				if(content.length() > 0)
					s += "\n\nXây nhà năm " + canChiOfBuild + " có thể mượn tuổi của những người có năm sinh (ÂL) sau: " + content;
				s += "\n";
				addSection("Mượn tuổi xây nhà", s);
			}
		}
	}
	public void bindViews()
	{
		// These IDs come from a layout shared with other screens; only the title text is fixed
		// here.
		sectionContainer = (LinearLayout)findViewById(R.id.list);
		titleText = (TextView) findViewById(R.id.footer_title);
		infoText = (TextView) findViewById(R.id.xoaydat_input_go);
		adviceText = (TextView) findViewById(R.id.xoaydat_input_date_time);
		titleText.setText("XEM TUỔI XÂY NHÀ");
	}
}
