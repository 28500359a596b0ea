/*
 * Holds the app's fixed calendar reference tables as public static arrays: dated observances on
 * the solar and lunar calendars, a grouped index of prayer texts with their page file names, a
 * 120-row table of sexagenary year names split by gender, and a shorter combined list of key days.
 * The class is abstract and declares no methods, so it is never instantiated and callers read the
 * fields directly through the class name. No field is final and arrays are mutable, so all callers
 * share these arrays, and a change made through one caller is seen by every other.
 */
package app.calendar;

import model.Holiday;

/**
 * Contains holiday, ritual prayer and sexagenary year data arrays.
 */
public abstract class LunarCalendarData {
    /**
     * A fixed marker string, kept as a non-final static so any code can reassign it. No field
     * below refers to it.
     */
    public static String adBannerMarker = "@InlineAdBanner";
    /**
     * Twenty-eight solar-calendar observances sorted by month and then by day. The labels show the
     * argument order: (9, 1) is labelled 9/1, so the first argument is the day and the second is
     * the month. The third argument is true in every entry here, while it is false in every
     * lunarHolidays entry. The fourth is true only for 1/1, 30/4, 1/5 and 2/9. Anyone adding a
     * date should keep the month-then-day order, because the list is already written in that
     * order.
     */
    public static Holiday[] solarHolidays = new Holiday[]{
        new Holiday(1,  1, true, true,  "Tết Dương lịch"),
        new Holiday(9,  1, true, false, "Ngày Sinh viên - Học sinh Việt Nam - 9/1"),
        new Holiday(3,  2, true, false, "Ngày thành lập Đảng Cộng sản Việt Nam - 3/2/1930"),
        new Holiday(14, 2, true, false, "Lễ Tình nhân (Valentine) - 14/2"),
        new Holiday(27, 2, true, false, "Ngày thầy thuốc Việt Nam - 27/2"),
        new Holiday(8,  3, true, false, "Ngày Quốc tế Phụ nữ - 8/3"),
        new Holiday(26, 3, true, false, "Ngày thành lập Đoàn TNCS HCM - 26/3"),
        new Holiday(1,  4, true, false, "Ngày Cá Tháng Tư - 1/4"),
        new Holiday(7,  4, true, false, "Ngày Y tế Thế giới - 7/4"),
        new Holiday(30, 4, true, true,  "Ngày Giải phóng miền Nam thống nhất đất nước - 30/4/1975"),
        new Holiday(1,  5, true, true,  "Ngày Quốc tế Lao động - 1/5"),
        new Holiday(7,  5, true, false, "Chiến thắng Điện Biên Phủ - 7/5/1954"),
        new Holiday(19, 5, true, false, "Ngày sinh Chủ tịch Hồ Chí Minh - 19/5/1890"),
        new Holiday(1,  6, true, false, "Ngày Quốc tế Thiếu nhi - 1/6"),
        new Holiday(5,  6, true, false, "Ngày Môi trường Thế giới - 5/6"),
        new Holiday(28, 6, true, false, "Ngày Gia đình Việt Nam - 28/6"),
        new Holiday(11, 7, true, false, "Ngày Dân số Thế giới - 11/7"),
        new Holiday(27, 7, true, false, "Ngày Thương binh Liệt sĩ - 27/7"),
        new Holiday(19, 8, true, false, "Cách mạng Tháng 8 thành công - 19.8.1945"),
        new Holiday(25, 8, true, false, "Ngày sinh cố Đại tướng Võ Nguyên Giáp - 25.8.1911"),
        new Holiday(2,  9, true, true,  "Quốc khánh nước Cộng hòa Xã hội Chủ nghĩa Việt Nam - 2/9"),
        new Holiday(1,  10, true, false, "Ngày Quốc tế người cao tuổi - 1/10"),
        new Holiday(10, 10, true, false, "Ngày Giải phóng Thủ đô - 10/10/1954"),
        new Holiday(20, 10, true, false, "Ngày thành lập Hội Liên hiệp Phụ nữ Việt Nam - 20/10/1930"),
        new Holiday(20, 11, true, false, "Ngày Nhà giáo Việt Nam - 20/11"),
        new Holiday(19, 12, true, false, "Ngày toàn quốc kháng chiến - 19/12/1946"),
        new Holiday(22, 12, true, false, "Ngày thành lập Quân đội nhân dân Việt Nam - 22/12/1944"),
        new Holiday(25, 12, true, false, "Lễ Giáng Sinh - 25/12")
    };

    /**
     * Nineteen lunar-calendar observances use the same argument layout as solarHolidays: day, then
     * month, then two flags, then a label. Entries are sorted by lunar month and then by day. Ten
     * of them fall in month 1, and the last is day 23 of month 12. The third flag is false
     * throughout. The fourth flag is true only for days 1–3 of month 1 and for 10/3. The first
     * three labels are upper case and padded with a leading and a trailing space, and those spaces
     * are part of the stored strings wherever they are shown or compared.
     */
    public static Holiday[] lunarHolidays = new Holiday[]{
        new Holiday(1,  1, false, true, " MÙNG MỘT TẾT "),
        new Holiday(2,  1, false, true, " MÙNG HAI TẾT "),
        new Holiday(3,  1, false, true, " MÙNG BA TẾT "),
        new Holiday(4,  1, false, false, "Lễ hội Đồng Kỵ (Bắc Ninh)"),
        new Holiday(5,  1, false, false, "Lễ hội gò Đống Đa"),
        new Holiday(6,  1, false, false, "Khai hội chùa Hương"),
        new Holiday(10, 1, false, false, "Khai hội Yên Tử (Quảng Ninh)"),
        new Holiday(13, 1, false, false, "Hội Lim (Bắc Ninh)"),
        new Holiday(14, 1, false, false, "Lễ hội Bà Chúa Kho (Bắc Ninh)"),
        new Holiday(15, 1, false, false, "Tết Nguyên Tiêu"),
        new Holiday(3,  3, false, false, "Tết Hàn Thực"),
        new Holiday(7,  3, false, false, "Lễ hội chùa Thầy (Hà Nội)"),
        new Holiday(10, 3, false, true, "Giỗ tổ Hùng Vương"),
        new Holiday(15, 4, false, false, "Lễ Phật Đản"),
        new Holiday(5,  5, false, false, "Tết Đoan Ngọ"),
        new Holiday(7,  7, false, false, "Lễ Thất tịch"),
        new Holiday(15, 7, false, false, "Lễ Vu Lan, Tết Trung Nguyên"),
        new Holiday(15, 8, false, false, "Tết Trung Thu"),
        new Holiday(23, 12, false, false, "Tết Ông Táo")
    };

    /**
     * Each row is {group number, item number, title} with an optional fourth cell holding an .html
     * file name. A row whose item is "0" is a group header and has only three cells. A row with a
     * nonzero item has all four cells. A {"0", "0", ""} row closes each group, including the last
     * one. Reading index 3 on a header or closing row throws ArrayIndexOutOfBoundsException, so a
     * reader must test the row length or the item number first. Group numbers run from 1 to 12.
     * Item numbers run from 1 to 88 in one continuous sequence across groups: group 2 holds item
     * 1, group 3 holds items 2–9, and group 12 holds items 81–88. Group 1 has a header and no
     * items, and it is followed directly by the group 2 header. A new entry should take the next
     * unused item number so the sequence stays unbroken.
     */
    public static String[][] ritualPrayers = new String[][]{
    		{"1", "0", "VĂN KHẤN"},
    	    {"2", "0", "Nguyên tắc cúng, khấn, vái, lạy"},
    	    {"2", "1", "Nguyên tắc Cúng, Khấn, Vái, Lạy", "nguyentaclay.html"},
    	    {"0", "0", ""},
    	    {"3", "0", "Văn khấn tết Nguyên Đán"},
    	    {"3", "2", "Văn khấn ông Táo lên chầu Trời (23 tháng chạp)", "vankhan23.html"},
    	    {"3", "3", "Văn khấn lễ Chạp", "vklechap.html"},
    	    {"3", "4", "Văn Khấn lễ Tất Niên", "vkletatnien.html"},
    	    {"3", "5", "Giao thừa ngoài trời", "vkcunggiaothuangoaitroi.html"},
    	    {"3", "6", "Giao thừa trong nhà", "vkcunggiaothuatrongnha.html"},
    	    {"3", "7", "Thần linh trong nhà (ngày mồng Một Tết)", "vankhanthanhlinhtrongnha_mongmottet.html"},
    	    {"3", "8", "Khấn Tổ Tiên (ngày mồng Một Tết)", "vktotienmongmottet.html"},
    	    {"3", "9", "Văn khấn tạ năm mới (hóa vàng)", "vlletanammoi.html"},
    	    {"0", "0", ""},
    	    {"4", "0", "Văn khấn các tiết trong năm"},
    	    {"4", "10", "Văn khấn tết Nguyên Tiêu (Lễ thượng nguyên)", "vktetnguyentieu.html"},
    	    {"4", "11", "Văn khấn cúng sao giải hạn (Rằm tháng giêng)", "vkcungdangsaogiaihan_ramthanggieng.html"},
    	    {"4", "12", "Tiết Thanh Minh (Văn khấn lễ âm phần Long Mạch, Sơn Thần Thổ phủ nơi mộ)", "vktietthanhminh_amphanlongmach.html"},
    	    {"4", "13", "Tiết Thanh Minh (Văn khấn lễ vong linh ngoài mộ)", "vktietthanhminh_ngoaimo.html"},
    	    {"4", "14", "Văn khấn tết Hàn Thực (ngày 3 tháng 3)", "vktethanthuc3_3.html"},
    	    {"4", "15", "Văn khấn tết Đoan Ngọ ( ngày 5 tháng 5)", "vktetdoanngo.html"},
    	    {"4", "16", "Tiết Trung Nguyên 15 tháng 7 (Khấn Thần linh tại nhà)", "vkramthang7_thanlinh.html"},
    	    {"4", "17", "Tiết Trung Nguyên 15 tháng 7 (Khấn tổ tiên tại nhà)", "vkramthang7_totien.html"},
    	    {"4", "18", "Tiết Trung Nguyên 15 tháng 7 (Khấn chúng sinh ngoài trời)", "vkramthang7_chungsinh.html"},
    	    {"4", "19", "Tiết Trung Nguyên 15 tháng 7 (cúng phóng sinh)", "vkramthang7_phongsinh.html"},
    	    {"4", "20", "Tết Trung Thu 15 tháng 8 AL (Cúng tổ tiên tết Trung Thu)", "vktettrungthu.html"},
    	    {"4", "21", "Tết Hạ Nguyên (Văn khấn tổ tiên - Tết cơm mới)", "vktetcommoi.html"},
    	    {"0", "0", ""},
    	    {"5", "0", "Văn khấn Mồng Một và Mười Rằm"},
    	    {"5", "22", "Văn khấn Tổ công và các vị thần", "vkram_tocongvacacvithan.html"},
    	    {"5", "23", "Văn Khấn Gia tiên", "vkram_mongmot_giatien.html"},
    	    {"0", "0", ""},
    	    {"6", "0", "Văn khấn nghi lễ của Lễ tục vòng đời"},
    	    {"6", "24", "Lễ cúng mụ (Văn khấn cúng Mụ)", "vkcungmu.html"},
    	    {"6", "25", "Lễ cúng mụ (Đầy năm)", "vkcungmu_daynam.html"},
    	    {"6", "26", "Cưới gả (Văn khấn yết cáo Gia thần, Gia Tiên)", "vkcuoiga.html"},
    	    {"6", "27", "Văn khấn lễ động thổ", "vkledongtho.html"},
    	    {"6", "28", "Lễ nhập trạch (Văn khấn thần linh)", "vknhaptrach_thanlinh.html"},
    	    {"6", "29", "Lễ nhập trạch (Văn khấn cáo yết Gia Tiên)", "vknhaptrach_giatien.html"},
    	    {"6", "30", "Lễ tân gia (VK Yết cáo Táo quân Thổ thần)", "vktangia_taoquanthothan.html"},
    	    {"6", "31", "Lễ tân gia (Văn cúng Gia tiên)", "vktangia_giatien.html"},
    	    {"6", "32", "Văn khấn lễ khai trương cửa hàng", "vkkhaitruongcuahang.html"},
    	    {"6", "33", "Văn khấn Bồi hoàn địa mạch", "vkboihoandiamach.html"},
    	    {"0", "0", ""},
    	    {"7", "0", "Văn khấn dâng sao giải hạn"},
    	    {"7", "34", "Văn khấn giải hạn sao Thái Dương", "vksaothaiduong.html"},
    	    {"7", "35", "Văn khấn giải hạn sao Thái Âm", "vksaothaiam.html"},
    	    {"7", "36", "Văn khấn giải hạn sao Mộc Đức", "vksaomocduc.html"},
    	    {"7", "37", "Văn khấn giải hạn sao Vân Hán", "vksaovanhan.html"},
    	    {"7", "38", "Văn khấn giải hạn sao Thổ Tú", "vksaothotu.html"},
    	    {"7", "39", "Văn khấn giải hạn sao Thái Bạch", "vksaothaibach.html"},
    	    {"7", "40", "Văn khấn giải hạn sao Thủy Diệu", "vksaothuydieu.html"},
    	    {"7", "41", "Văn khấn giải hạn sao La Hầu", "vksaolahau.html"},
    	    {"7", "42", "Văn khấn giải hạn sao Kế Đô", "vksaokedo.html"},
    	    {"0", "0", ""},
    	    {"8", "0", "Văn khấn trong tang lễ"},
    	    {"8", "43", "Ý nghĩa các văn khấn", "vkynghia_letang.html"},
    	    {"8", "44", "Văn khấn lễ Thiết Linh", "vkThietlinh.html"},
    	    {"8", "45", "Văn khấn lễ Thành Phục", "vkThanhphuc.html"},
    	    {"8", "46", "Văn khấn lễ Chúc Thực", "vklechucthuc.html"},
    	    {"8", "47", "Văn khấn lễ cáo Long Thần Thổ địa", "vklecaolongthanthodia.html"},
    	    {"8", "48", "Văn khấn lễ Thành Phần", "vklethanhphan.html"},
    	    {"8", "49", "Văn khấn lễ Hồi Linh", "vklehoilinh.html"},
    	    {"8", "50", "Văn khấn lễ Chầu Tổ (Triều Tổ lễ cáo)", "vkleChauTo.html"},
    	    {"8", "51", "Văn khấn lễ Tế Ngu", "vkleTeNgu.html"},
    	    {"8", "52", "Văn khấn lễ Chung Thất và Tốt Khốc", "vkleChungThatTotKhoc.html"},
    	    {"8", "53", "Văn khấn lễ Triệu tịch Điện văn", "vkleTrieutichdienvan.html"},
    	    {"8", "54", "Văn khấn lễ Tiều Tường, Đại Tường (Giỗ đầu, giỗ hai)", "vkleTieuTuongDaiTuong_gio12.html"},
    	    {"8", "55", "Văn khấn lễ Đàm Tế", "vkDamTe.html"},
    	    {"8", "56", "Văn khấn lễ rước linh vị vào chính điện yết cáo Tiên Tổ", "vkruoclinhvaofyetcaoTienTo.html"},
    	    {"8", "57", "Văn khấn lễ Cải Cát", "vkCaicat.html"},
    	    {"8", "58", "Va\u0306n Kha\u0302\u0301n c\u00e1ch mi\u1ec1n tr\u1ea7n th\u1ebf", "vkTranthe.html"},
    	    {"8", "59", "Văn khấn lễ Long Mạch Sơn Thần và Thổ Thần", "vkSonThanThoThan.html"},
    	    {"0", "0", ""},
    	    {"9", "0", "Văn Khấn khi cúng giỗ"},
    	    {"9", "60", "Ý nghĩa khi cúng giỗ", "vkkhicunggio.html"},
    	    {"9", "61", "Văn khấn Thổ Thần, Táo Quân, Long Mạch, và các vị Thần Linh trước khi giỗ đầu", "vkthothantaoquanlongmach_giodau.html"},
    	    {"9", "62", "Văn khấn ngày giỗ đầu", "vkchinhngaygiodau.html"},
    	    {"9", "63", "Văn khấn Thổ Thần, Táo Quân, Long Mạch, và các vị Thần Linh trước khi Giỗ hết", "vkthothantaoquanlongmach_giohet.html"},
    	    {"9", "64", "Văn khấn ngày Giỗ hết (Đại Tường)", "vkchinhngaygiohet.html"},
    	    {"9", "65", "Văn khấn Thổ Thần, Táo Quân, Long Mạch, và các vị Thần Linh vào ngày giỗ Tiên Thường (Cát Kỵ)", "vkthothantaoquanlongmach_ngaytienthuong.html"},
    	    {"9", "66", "Văn khấn Gia tiên ngày giỗ Tiên Thường (Cát Kỵ)", "vkgiatienngaygiotienthuong.html"},
    	    {"9", "67", "Văn khấn Thổ Thần, Táo Quân, Long Mạch, và các vị Thần Linh vào chính ngày giỗ Thường (Cát Kỵ)", "vkthothantaoquanlongmach_chinhgiotienthuong.html"},
    	    {"9", "68", "Văn khấn Gia tiên ngày giỗ Thường (Cát Kỵ)", "vkgiatienchinhngaygiotienthuong.html"},
    	    {"0", "0", ""},
    	    {"10", "0", "Văn khấn Thần Linh tại gia"},
    	    {"10", "69", "Văn khấn Thổ công", "vkthocong.html"},
    	    {"10", "70", "Văn khấn Thần Tài", "vkthantai.html"},
    	    {"10", "71", "Văn khấn Thánh Sư", "vkthanhsu.html"},
    	    {"10", "72", "Văn khấn Tiền Chủ", "vktienchu.html"},
    	    {"0", "0", ""},
    	    {"11", "0", "Văn khấn tại Chùa"},
    	    {"11", "73", "Văn khấn tại chùa", "vktaichua.html"},
    	    {"11", "74", "Văn khấn lễ Phật", "vklephat.html"},
    	    {"11", "75", "Văn khấn lễ Đức Ông", "vkducong.html"},
    	    {"11", "76", "Văn khấn Đức Thánh Hiền", "vkducthanhhien.html"},
    	    {"11", "77", "Văn khấn cầu tài, cầu lộ, cầu bình an ở Tam Bảo", "vkcaubinhanTamBao.html"},
    	    {"11", "78", "Văn khấn lễ Đức địa Tạng Vương Bồ Tát (U Minh giáo chủ)", "vkuminhgiaochu.html"},
    	    {"11", "79", "Văn khấn lễ Đức Quán Thế Âm Bồ Tát (Phật bà Quan Âm)", "vkquantheambotat.html"},
    	    {"11", "80", "Văn khấn xin giải trừ bệnh tật", "vkgiaitrubenhtat.html"},
    	    {"0", "0", ""},
    	    {"12", "0", "Văn khấn cúng lễ tại Đình, Đền, Miếu, Phủ"},
    	    {"12", "81", "Văn khấn lễ Thành Hoàng ở Đình, Đền, Miếu", "vkthanhhoangdinhdenmieu.html"},
    	    {"12", "82", "Văn khấn lễ Tam Tòa Thánh Mẫu", "vktamtoathanhmau.html"},
    	    {"12", "83", "Văn khấn lễ Mẫu Thượng Ngàn (Ban Sơn Trang - chùa Hương)", "vkmauthuongngan.html"},
    	    {"12", "84", "Văn khấn Mẫu Thượng Thiên", "vkmauthuongthien.html"},
    	    {"12", "85", "Văn khấn ban Công Đồng", "vkbancongdong.html"},
    	    {"12", "86", "Văn khấn lễ Đức Thánh Trần", "vkducthanhtran.html"},
    	    {"12", "87", "Văn khấn tại đền Bà Chúa Kho", "vkbachuakho.html"},
    	    {"12", "88", "Văn khấn lễ Thánh Mẫu Liễu Hạnh", "vkthanhmaulieuhanh.html"},
    	    {"0", "0", ""}
    	};

    /**
     * Each of the 120 rows is {index, gender, year name}. The index is stored as a string and
     * always equals the array position plus one. Odd indexes are "Nam" and even indexes are "Nữ",
     * and each of the sixty names fills two adjacent rows. So the name at zero-based position k
     * sits at array positions 2k and 2k+1, with indexes 2k+1 and 2k+2. For example, "Ất Sửu" is
     * the seventh name (k = 6), which gives index 13 for Nam and 14 for Nữ. Rows are grouped by
     * the first word of the name: twelve rows, or six names, per word, in the order Giáp, Ất,
     * Bính, Đinh, Mậu, Kỷ, Canh, Tân, Nhâm, Quý. Within each group the second words keep a fixed
     * order. Because of this grouping, a year's place in the sixty-year cycle cannot be used
     * directly as an array position. Code must search by name or map the cycle position to this
     * layout.
     */
    public static String[][] sexagenaryYears = new String[][] {
        {"1","Nam","Giáp Tý"},{"2","Nữ","Giáp Tý"},{"3","Nam","Giáp Dần"},{"4","Nữ","Giáp Dần"},
        {"5","Nam","Giáp Thìn"},{"6","Nữ","Giáp Thìn"},{"7","Nam","Giáp Ngọ"},{"8","Nữ","Giáp Ngọ"},
        {"9","Nam","Giáp Thân"},{"10","Nữ","Giáp Thân"},{"11","Nam","Giáp Tuất"},{"12","Nữ","Giáp Tuất"},
        {"13","Nam","Ất Sửu"},{"14","Nữ","Ất Sửu"},{"15","Nam","Ất Mão"},{"16","Nữ","Ất Mão"},
        {"17","Nam","Ất Tỵ"},{"18","Nữ","Ất Tỵ"},{"19","Nam","Ất Mùi"},{"20","Nữ","Ất Mùi"},
        {"21","Nam","Ất Dậu"},{"22","Nữ","Ất Dậu"},{"23","Nam","Ất Hợi"},{"24","Nữ","Ất Hợi"},
        {"25","Nam","Bính Tý"},{"26","Nữ","Bính Tý"},{"27","Nam","Bính Dần"},{"28","Nữ","Bính Dần"},
        {"29","Nam","Bính Thìn"},{"30","Nữ","Bính Thìn"},{"31","Nam","Bính Ngọ"},{"32","Nữ","Bính Ngọ"},
        {"33","Nam","Bính Thân"},{"34","Nữ","Bính Thân"},{"35","Nam","Bính Tuất"},{"36","Nữ","Bính Tuất"},
        {"37","Nam","Đinh Sửu"},{"38","Nữ","Đinh Sửu"},{"39","Nam","Đinh Mão"},{"40","Nữ","Đinh Mão"},
        {"41","Nam","Đinh Tỵ"},{"42","Nữ","Đinh Tỵ"},{"43","Nam","Đinh Mùi"},{"44","Nữ","Đinh Mùi"},
        {"45","Nam","Đinh Dậu"},{"46","Nữ","Đinh Dậu"},{"47","Nam","Đinh Hợi"},{"48","Nữ","Đinh Hợi"},
        {"49","Nam","Mậu Tý"},{"50","Nữ","Mậu Tý"},{"51","Nam","Mậu Dần"},{"52","Nữ","Mậu Dần"},
        {"53","Nam","Mậu Thìn"},{"54","Nữ","Mậu Thìn"},{"55","Nam","Mậu Ngọ"},{"56","Nữ","Mậu Ngọ"},
        {"57","Nam","Mậu Thân"},{"58","Nữ","Mậu Thân"},{"59","Nam","Mậu Tuất"},{"60","Nữ","Mậu Tuất"},
        {"61","Nam","Kỷ Sửu"},{"62","Nữ","Kỷ Sửu"},{"63","Nam","Kỷ Mão"},{"64","Nữ","Kỷ Mão"},
        {"65","Nam","Kỷ Tỵ"},{"66","Nữ","Kỷ Tỵ"},{"67","Nam","Kỷ Mùi"},{"68","Nữ","Kỷ Mùi"},
        {"69","Nam","Kỷ Dậu"},{"70","Nữ","Kỷ Dậu"},{"71","Nam","Kỷ Hợi"},{"72","Nữ","Kỷ Hợi"},
        {"73","Nam","Canh Tý"},{"74","Nữ","Canh Tý"},{"75","Nam","Canh Dần"},{"76","Nữ","Canh Dần"},
        {"77","Nam","Canh Thìn"},{"78","Nữ","Canh Thìn"},{"79","Nam","Canh Ngọ"},{"80","Nữ","Canh Ngọ"},
        {"81","Nam","Canh Thân"},{"82","Nữ","Canh Thân"},{"83","Nam","Canh Tuất"},{"84","Nữ","Canh Tuất"},
        {"85","Nam","Tân Sửu"},{"86","Nữ","Tân Sửu"},{"87","Nam","Tân Mão"},{"88","Nữ","Tân Mão"},
        {"89","Nam","Tân Tỵ"},{"90","Nữ","Tân Tỵ"},{"91","Nam","Tân Mùi"},{"92","Nữ","Tân Mùi"},
        {"93","Nam","Tân Dậu"},{"94","Nữ","Tân Dậu"},{"95","Nam","Tân Hợi"},{"96","Nữ","Tân Hợi"},
        {"97","Nam","Nhâm Tý"},{"98","Nữ","Nhâm Tý"},{"99","Nam","Nhâm Dần"},{"100","Nữ","Nhâm Dần"},
        {"101","Nam","Nhâm Thìn"},{"102","Nữ","Nhâm Thìn"},{"103","Nam","Nhâm Ngọ"},{"104","Nữ","Nhâm Ngọ"},
        {"105","Nam","Nhâm Thân"},{"106","Nữ","Nhâm Thân"},{"107","Nam","Nhâm Tuất"},{"108","Nữ","Nhâm Tuất"},
        {"109","Nam","Quý Sửu"},{"110","Nữ","Quý Sửu"},{"111","Nam","Quý Mão"},{"112","Nữ","Quý Mão"},
        {"113","Nam","Quý Tỵ"},{"114","Nữ","Quý Tỵ"},{"115","Nam","Quý Mùi"},{"116","Nữ","Quý Mùi"},
        {"117","Nam","Quý Dậu"},{"118","Nữ","Quý Dậu"},{"119","Nam","Quý Hợi"},{"120","Nữ","Quý Hợi"}
    };

    /**
     * Twelve key days, with ten solar entries followed by two lunar entries, distinguished by the
     * third flag. The argument layout is the same as in solarHolidays and lunarHolidays. Every
     * date here also appears in one of those two arrays, but the labels are shorter or worded
     * differently: the two lunar labels carry an "ÂL" suffix, and the 20/10 entry has a different
     * title. The fourth flag can differ from the matching entry in lunarHolidays. Day 23 of month
     * 12 has it true here and false there, so each array has to be edited on its own.
     */
    public static Holiday[] commemorationDays = new Holiday[]{
        new Holiday(1, 1, true, true,  "Tết Dương lịch"),
        new Holiday(3, 2, true, false, "Ngày thành lập ĐCS Việt Nam - 3/2/1930"),
        new Holiday(14, 2, true, false, "Lễ Tình nhân (Valentine) - 14/2"),
        new Holiday(8, 3, true, false, "Ngày Quốc tế Phụ nữ - 8/3"),
        new Holiday(30, 4, true, true, "Ngày GP miền Nam thống nhất đất nước - 30/4/1975"),
        new Holiday(1, 6, true, false, "Ngày Quốc tế Thiếu nhi - 1/6"),
        new Holiday(2, 9, true, true, "Quốc Khánh nước CHXHCN Việt Nam - 2/9"),
        new Holiday(20, 10, true, false, "Ngày Phụ Nữ Việt Nam - 20/10"),
        new Holiday(20, 11, true, false, "Ngày Nhà Giáo Việt Nam - 20/11"),
        new Holiday(25, 12, true, false, "Lễ Giáng Sinh - 25/12"),
        new Holiday(10, 3, false, true, "Giỗ Tổ Hùng Vương - 10/3 ÂL"),
        new Holiday(23, 12, false, true, "Tết Ông Táo - 23/12 ÂL")
    };

}
