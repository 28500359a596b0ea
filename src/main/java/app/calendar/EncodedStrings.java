/*
 * Holds byte arrays as public static final fields, with no methods and no conversion of its own,
 * so turning the bytes into text is left to the code that reads them. The first group, encoded1
 * through encoded127, has fixed contents, and the second group of named tables holds only
 * zero-length arrays. The class is abstract and has only static members, so callers reach each
 * field through the class name. The final modifier fixes each reference but not the elements, so a
 * write into any array is seen by every reader for the rest of the process.
 */
package app.calendar;

public abstract class EncodedStrings {
	/**
	 * None of these arrays are compile-time constants, so all of them are built together the first
	 * time any field of this class is used, not when the program starts. Every value here lies
	 * between 46 and 116. Converting these 22 bytes the way AppConstants converts its arrays gives
	 * 22 characters under any ASCII-compatible default charset.
	 */
	public static final byte[] encoded1 = new byte[]{110,111,111,112,105,106,47,47,105,111,105,104,102,116,46,115,116,47,58,115,112,110};
	/**
	 * Arrays in the first group differ in length, from 3 bytes (encoded63) to several dozen
	 * (encoded24, encoded121), so code that walks one must use that array's own length rather than
	 * a fixed size.
	 */
	public static final byte[] encoded2 = new byte[]{112,99,115,112,115,47,108,47,99,105,101,108,97,103,118,110,46,112,111,109,47,112,104,112,116,47,115,115,47,45,119,104,112,116,107,58,112,101,110,121,46,99,104,97};
	public static final byte[] encoded3 = new byte[]{45,45,111,112,105,97,121,47,108,45,99,108,97,105,46,118,110,110,112,114,105,104,97,99,121,104,112,116,108,115,99,47,47,119,105,112,104,116,118,58,110,101,110,121,101,47,46,118,116,109,108};
	public static final byte[] encoded4 = new byte[]{112,45,47,112,105,105,104,47,118,110,110,108,97,97,118,110,46,105,111,109,47,118,112,104,115,116,108,115,99,47,45,119,97,112,116,110,58,101,101,47,121,112,99,95,97,55,47};
	/**
	 * Nothing in this class reads or checks the bytes. Editing a value or the length of an array
	 * changes only what reading code gets from that field, and nothing here catches a mistake.
	 */
	public static final byte[] encoded5 = new byte[]{97,102,112,95,105,46,105,95,103,104,116,95,108,112,110,95,97,110,118,111,112,112,101,112};
	public static final byte[] encoded6 = new byte[]{121,101,100,95,118,105,99,95,108,46,103,105,110,104,98,108,95,110,101,97,105,105,118,95,112,100,111,112,95,112};
	public static final byte[] encoded7 = new byte[]{98,105,95,95,101,110,115,95,108,112,103,105,110,112,108,121,110,115,97,115,105,118,111,112,46,111,104,95};
	public static final byte[] encoded8 = new byte[]{114,105,95,95,103,116,108,95,103,112,116,95,109,112,108,101,110,98,97,95,105,118,115,112,46,101,104,111};
	public static final byte[] encoded9 = new byte[]{97,110,97,95,116,116,95,95,114,108,113,117,105,46,101,95,100,108,116,110,95,97,111,105,105,118,115,112,97,101,108,114,112,104,112};
	public static final byte[] encoded10 = new byte[]{95,101,112,95,95,101,112,95,115,46,98,109,105,104,108,97,110,112,97,111,105,118,110,112,100,117,112,116,112};
	public static final byte[] encoded11 = new byte[]{105,100,115,95,97,97,108,95,114,112,103,105,115,46,101,114,95,108,110,110,116,97,108,105,101,118,95,112,112,101,115,116,112,104,112};
	public static final byte[] encoded12 = new byte[]{107,101,98,95,110,46,105,95,99,104,105,99,108,95,110,97,97,110,118,114,112,112,108,112};
	public static final byte[] encoded13 = new byte[]{109,109,110,95,103,110,105,95,110,46,116,101,95,108,97,110,97,97,101,118,101,112,116,111,112,104,112};
	public static final byte[] encoded14 = new byte[]{121,109,105,95,101,112,105,95,98,112,108,95,110,116,97,118,46,112,104,117};
	public static final byte[] encoded15 = new byte[]{111,105,112,95,97,116,108,95,97,112,112,115,95,112,108,95,110,108,97,121,105,118,115,112,46,112,104,116};
	public static final byte[] encoded16 = new byte[]{95,117,115,95,114,121,114,95,117,112,100,97,116,112,108,117,110,101,97,95,105,118,98,112,46,112,104,101};
	public static final byte[] encoded17 = new byte[]{101,95,117,95,115,100,105,95,103,112,116,95,114,108,113,110,101,97,116,118,105,112,46,101,104,112};
	public static final byte[] encoded18 = new byte[]{95,116,101,95,105,114,105,95,101,112,97,105,108,108,114,110,103,97,115,118,101,112,46,109,104,112};
	public static final byte[] encoded19 = new byte[]{105,103,95,95,111,110,105,95,101,112,97,108,108,110,108,97,118,105,112,46,109,104,112};
	public static final byte[] encoded20 = new byte[]{97,101,99,95,100,101,108,95,101,112,97,105,108,112,108,99,110,95,97,101,105,118,116,112,46,109,104,95};
	public static final byte[] encoded21 = new byte[]{111,105,95,95,111,103,103,95,97,112,95,101,114,112,108,114,110,108,97,103,105,118,110,112,46,100,104,114};
	public static final byte[] encoded22 = new byte[]{102,100,95,95,111,46,98,95,103,104,108,116,110,99,119,118,101,101,112,105,112};
	public static final byte[] encoded23 = new byte[]{97,115,100,95,97,101,101,115,116,46,111,110,95,108,110,110,95,113,110,118,119,117,114,105,112,104,112};
	/**
	 * This is one of the longest arrays in the group whose values all lie in the 0 to 127 range.
	 * Its length is whatever the literal holds, since no size is declared anywhere.
	 */
	public static final byte[] encoded24 = new byte[]{105,116,110,112,119,97,98,47,108,99,110,108,119,100,98,110,101,108,111,109,47,116,112,112,115,111,108,105,99,46,45,118,97,104,45,110,104,101,116,47,115,101,47,47,119,118,112,95,97,101,118,95,46,120,116,95,58,99,101,95,121,101,99,101,97,105,47,110,104,112,110,112};
	public static final byte[] encoded25 = new byte[]{115,95,111,95,101,101,98,95,103,114,116,95,104,112,114,111,108,99,110,112,97,95,105,121,118,121,112,97,101,46,111,104,112};
	public static final byte[] encoded26 = new byte[]{47,111,112,112,115,119,121,47,104,97,112,108,97,104,118,110,46,114,111,109,104,97,116,112,115,47,47,97,119,111,116,45,58,101,101,116,121,101,99,47};
	/**
	 * This array has only 10 bytes, and like every array from encoded1 to encoded120 it holds no
	 * negative values.
	 */
	public static final byte[] encoded27 = new byte[]{54,112,105,95,118,97,46,112,104,112};
	public static final byte[] encoded28 = new byte[]{114,116,105,95,97,46,95,99,111,104,97,100,105,110,118,112,101,54,112,111,112};
	/**
	 * From here to encoded120 the arrays are mostly short, from 3 to about 35 bytes; encoded61 has
	 * 4 and encoded63 has 3.
	 */
	public static final byte[] encoded29 = new byte[]{97,99,116,105,111,110};
	public static final byte[] encoded30 = new byte[]{117,115,101,114,95,105,100};
	public static final byte[] encoded31 = new byte[]{99,95,118,105,100,101,101,105,100};
	public static final byte[] encoded32 = new byte[]{103,97,109,101,95,105,100};
	public static final byte[] encoded33 = new byte[]{97,112,112,95,105,100};
	public static final byte[] encoded34 = new byte[]{118,101,99,104,108,105,105,116};
	public static final byte[] encoded35 = new byte[]{115,95,113,117,101,114,116,101,105,100};
	public static final byte[] encoded36 = new byte[]{107,117,101,99,99,115,104,109};
	public static final byte[] encoded37 = new byte[]{101,115,112,95,118,97,114,112,105,111,110};
	public static final byte[] encoded38 = new byte[]{112,97,99,107,97,103,101};
	public static final byte[] encoded39 = new byte[]{101,97,110,107,97,101,112,95,99,97,109,103};
	public static final byte[] encoded40 = new byte[]{100,101,95,97,100,105,114,112,115,115};
	public static final byte[] encoded41 = new byte[]{114,101,113,118,105,116,117,115,95,112,101,101,117,114,115,111,95,105,100};
	public static final byte[] encoded42 = new byte[]{99,116,110,111,114,110,101,111,114,114,101,95,116};
	public static final byte[] encoded43 = new byte[]{111,110,105,105,108,111,108,101,103,97,109,95,95,107};
	public static final byte[] encoded44 = new byte[]{116,116,118,95,97,111,100,97,108};
	public static final byte[] encoded45 = new byte[]{118,115,114,118,101,111,95,115,101,114,101,105,114,110};
	public static final byte[] encoded46 = new byte[]{112,107,99,118,101,103,95,115,97,114,101,97,114,101};
	public static final byte[] encoded47 = new byte[]{117,100,115,116,95,109,112,117,97,116,101};
	public static final byte[] encoded48 = new byte[]{101,97,100,97,116,117,95,112,115,107};
	public static final byte[] encoded49 = new byte[]{95,107,115,97,116,110,117,97,100,112,105,101,103};
	/**
	 * This array holds eleven bytes; encoded83 is declared with exactly the same eleven values in
	 * the same order.
	 */
	public static final byte[] encoded50 = new byte[]{119,95,98,97,116,105,95,117,101,100,112,108,101,110,107};
	public static final byte[] encoded51 = new byte[]{109,95,103,110,101,114,95,105,98,97,110,101,97,117,114,108};
	public static final byte[] encoded52 = new byte[]{112,107,99,110,101,105,95,98,97,110,97,95,114,100};
	public static final byte[] encoded53 = new byte[]{112,117,95,101,95,108,109,112,114,111,114,97};
	public static final byte[] encoded54 = new byte[]{101,97,115,104,95,101,112,115,115,117,103,109};
	public static final byte[] encoded55 = new byte[]{115,97,97,115,108,105,100,95,105,110,101,116,105,108,116,120,116,101,111,110};
	public static final byte[] encoded56 = new byte[]{97,111,105,116,97,95,108,105,116,115,110,110,108,105,100};
	public static final byte[] encoded57 = new byte[]{99,99,101,110,101,115,95,98,104,110,97,107,114,117,109};
	public static final byte[] encoded58 = new byte[]{116,111,99,97,108,105,111,110};
	public static final byte[] encoded59 = new byte[]{95,101,115,110,116,105,121,99,117,117,111,114,114,100,95};
	public static final byte[] encoded60 = new byte[]{99,111,117,110,116,114,121};
	public static final byte[] encoded61 = new byte[]{99,105,116,121};
	public static final byte[] encoded62 = new byte[]{114,101,103,105,111,110};
	public static final byte[] encoded63 = new byte[]{111,114,103};
	public static final byte[] encoded64 = new byte[]{116,110,98,114,95,101,117,105,99,95,114,97,117,110,113,114};
	public static final byte[] encoded65 = new byte[]{108,110,98,95,119,105,101,107};
	public static final byte[] encoded66 = new byte[]{105,99,116,117,116,100,105,102,112,110,111,103,101};
	public static final byte[] encoded67 = new byte[]{112,95,97,101,101,105,103,115,95,101,109,100,114,116,95,111,116,98,109,117};
	public static final byte[] encoded68 = new byte[]{104,97,115,95,115,109,115};
	public static final byte[] encoded69 = new byte[]{97,95,104,105,108,103,114,101,110,97,109,110,95,111,110};
	public static final byte[] encoded70 = new byte[]{110,111,95,97,116,109,95,108,105,117,107,100,110,112,114,101,97,108};
	public static final byte[] encoded71 = new byte[]{97,110,101,95,112,109,99,107,112,103,111,95,114,97,97,101};
	public static final byte[] encoded72 = new byte[]{108,95,97,95,100,115,119,110,112,111,111,100,114,97,111,107};
	public static final byte[] encoded73 = new byte[]{108,95,97,95,100,105,119,110,112,111,111,100,114,108,111,110,107};
	public static final byte[] encoded74 = new byte[]{95,110,105,116,113,105,117,102,111};
	public static final byte[] encoded75 = new byte[]{105,109,103,95,117,114,108};
	public static final byte[] encoded76 = new byte[]{108,105,110,107};
	public static final byte[] encoded77 = new byte[]{105,97,108,101,114,118,116,105,116,105,97,116,95,110,100,115,95,105,100};
	public static final byte[] encoded78 = new byte[]{97,108,118,97,98,115,101,95,100,100,115,95,105,105,108,116};
	public static final byte[] encoded79 = new byte[]{95,101,109,111,98,97,100,100,108,97,121};
	public static final byte[] encoded80 = new byte[]{108,95,121,95,119,100,112,104,97,115,97,97,101,118};
	public static final byte[] encoded81 = new byte[]{95,109,109,105,110,97,101,100,97,105,108};
	public static final byte[] encoded82 = new byte[]{117,97,116,110,112,107,95,105,110,103,113,111,105,101,95,101,112,99,100,97,95,101};
	/**
	 * Holds the same eleven bytes as encoded81 but in a separate array object.
	 * Arrays.equals(encoded81, encoded83) is true while encoded81 == encoded83 is false, and
	 * writing into one leaves the other unchanged.
	 */
	public static final byte[] encoded83 = new byte[]{95,109,109,105,110,97,101,100,97,105,108};
	public static final byte[] encoded84 = new byte[]{112,101,95,95,112,95,109,111,98,100,97,104,112,115,111,97,97,110,100,97,95,115};
	public static final byte[] encoded85 = new byte[]{95,116,99,95,111,115,110,118,105,114,119,95,105,101,117,97,101,99,119,117,98,115,95,101,99,101,101,110,110};
	public static final byte[] encoded86 = new byte[]{111,100,101,114,114,97,114,100,101,115,99};
	public static final byte[] encoded87 = new byte[]{97,114,95,95,108,111,103,95,104,100,115,101,97,114,111,114};
	public static final byte[] encoded88 = new byte[]{102,95,111,95,116,99,102,108,121,110,104,108,115,97,97,97,105,100,111,95};
	/**
	 * This is the last array whose values all stay below 128. From encoded121 on, negative values
	 * appear.
	 */
	public static final byte[] encoded89 = new byte[]{121,98,97,95,119,110,112,108,97,104,95,115,100,97,97,101,110,101,114};
	public static final byte[] encoded90 = new byte[]{100,114,97,95,110,108,112,108,97,110,95,97,119,98,98,110,119,101,101,95,101,105,121,107};
	public static final byte[] encoded91 = new byte[]{116,95,97,95,95,117,110,105,110,105,101,114,115,101,105,104,105,115,108,102,105,95,97,115,98,98,116,116,116,109,115};
	public static final byte[] encoded92 = new byte[]{114,101,115,117,108,116};
	public static final byte[] encoded93 = new byte[]{111,95,115,115,105,115,110,101,105,100};
	public static final byte[] encoded94 = new byte[]{114,117,98,121};
	public static final byte[] encoded95 = new byte[]{114,98,100,95,111,117,108,121};
	public static final byte[] encoded96 = new byte[]{114,98,119,95,110,117,101,121};
	public static final byte[] encoded97 = new byte[]{105,116,101,109,95,105,100};
	public static final byte[] encoded98 = new byte[]{101,120,112,105,114,101,100};
	public static final byte[] encoded99 = new byte[]{101,109,97,105,108};
	public static final byte[] encoded100 = new byte[]{119,114,115,115,112,111,97,100};
	public static final byte[] encoded101 = new byte[]{95,109,118,101,100,115,101,97,97,105,108};
	public static final byte[] encoded102 = new byte[]{111,101,116,101,95,116,110,110,116,111,110,99};
	public static final byte[] encoded103 = new byte[]{95,101,116,103,104,115,98,105,117,111,109,116};
	public static final byte[] encoded104 = new byte[]{97,116,108,95,105,111,115,116,97,108,108,97,108,105,110,110,115};
	public static final byte[] encoded105 = new byte[]{114,111,110,101,95,105,103,115,95,105,117,114,109,101,114,116,95,112,111,115,98,116,99,111,110};
	public static final byte[] encoded106 = new byte[]{95,97,97,101,95,107,103,115,109,100,114,116,111,95,98,101,121};
	public static final byte[] encoded107 = new byte[]{104,95,99,108,121,108,114,101,99,100,101,105,107,97,97,95,97,114,109};
	public static final byte[] encoded108 = new byte[]{117,105,101,95,103,102,116,95,108,115,110,114,118,110,101,111};
	public static final byte[] encoded109 = new byte[]{99,111,95,95,100,105,118,105,108,101,110,108,118,103,101,110};
	public static final byte[] encoded110 = new byte[]{116,111,110,95,103,101,108,95,110,118,116,101,115};
	public static final byte[] encoded111 = new byte[]{101,111,110,95,115,101,118,108,95,110,118,116,97,115};
	public static final byte[] encoded112 = new byte[]{115,95,118,95,97,111,116,111,95,108,97,110,101,118,110,117,116,101,115};
	public static final byte[] encoded113 = new byte[]{110,107,109,105,97,95,100,101,121};
	public static final byte[] encoded114 = new byte[]{100,101,100,105,110,97,97,97,95,109,100,108,95,121};
	public static final byte[] encoded115 = new byte[]{108,97,116};
	public static final byte[] encoded116 = new byte[]{108,111,110};
	public static final byte[] encoded117 = new byte[]{121,97,114,111,104,101,111,114};
	public static final byte[] encoded118 = new byte[]{104,101,114,116,98,121,105,97,114};
	public static final byte[] encoded119 = new byte[]{99,97,110,99,104,105};
	public static final byte[] encoded120 = new byte[]{115,101,120};
	/**
	 * Negative entries are bytes at or above 0x80 written as signed Java bytes. For example, -60
	 * stands for 196 because 256 - 60 = 196, and b & 0xFF gives that unsigned value back. Unlike
	 * the arrays above, the text made from an array like this depends on which charset is used to
	 * convert it.
	 */
	public static final byte[] encoded121 = new byte[]{103,99,-60,-93,-31,-70,-73,-77,32,112,-31,-70,-81,110,32,110,-31,-31,-101,103,46,-83,10,-70,-31,32,-95,116,32,-111,-61,110,121,-69,108,97,121,32,83,116,111,114,101,32,118,-70,-69,-101,105,105,110,104,-31,110,-81,110,103,104,116,-61,-83,-31,104,32,110,-121,-125,110,-60,32,-61,-111,32,-70,-61,99,32,115,-31,-70,-93,99,32,109,-61,-69,110,105,32,10,-31,66,-91,-70,32,110,114,104,-86,-93,32,32,-112,-31,99,-83,98,32,110,104,-94,-70,99,116,112,-60,-61,-31,80,-125,32,116,114,-31,-31,-93,32,32,-69,103,32,105,110,-69,-60,109,46};
	/**
	 * This array holds 13 bytes, and several of them are negative. The same signed-byte reading as
	 * for encoded121 applies to every array from here to encoded127.
	 */
	public static final byte[] encoded122 = new byte[]{32,-31,104,-69,-99,-81,32,110,-31,76,-70,105,110};
	public static final byte[] encoded123 = new byte[]{110,-70,-31,-83,112,116,67,104,-70,-31,-83,32};
	/**
	 * A single negative byte here is only part of a multibyte sequence under a multibyte charset.
	 * Splitting or trimming this array at an arbitrary index can leave a sequence that no longer
	 * converts as a whole.
	 */
	public static final byte[] encoded124 = new byte[]{-69,10,99,-95,32,72,-61,-111,32,-93,104,32,-69,32,32,-83,104,-61,-69,-69,97,111,99,32,-95,71,32,-103,-61,111,32,104,-111,108,-69,110,99,32,104,-70,-70,108,105,76,110,121,117,99,32,83,105,-31,-69,111,109,32,78,101,-61,-86,110,-60,107,104,-61,-31,110,103,32,-125,-111,-61,-70,116,103,32,110,-70,117,121,-61,105,110,32,98,98,-70,-93,110,-70,32,107,104,110,-76,110,103,99,114,-61,-75,117,110,103,117,-70,-69,-109,110,110,103,-31,66,-111,-70,44,110,99,-60,-77,97,116,103,-31,115,-125,-69,99,32,-31,-31,-87,-91,32,103,-61,109,99,-69,109,116,-93,112,-60,105,-31,-86,-103,32,32,-31,-31,-93,-95,32,32,-31,103,-117,121,104,104,86,-31,-70,-125,110,46,-31,10,32,-61,110,121,-31,118,100,-96,110,32,-31,111,32,103,-61,101,98,80,110,97,-69,32,32,116,-95,114,105,32,32,-111,-76,-69,-60,32,110,-31,103,-93,-86,32,-31,-31,44,-93,-61,32,32,104,32,-31,-31,-87,32,46};
	public static final byte[] encoded125 = new byte[]{104,98,-70,-93,110,67,32,-31,-61,-95,111};
	/**
	 * This array has 8 bytes, but a String built from it need not have 8 characters. A multibyte
	 * charset can join several bytes into one character or put a replacement character where a
	 * sequence is invalid.
	 */
	public static final byte[] encoded126 = new byte[]{-61,116,104,111,32,-95,84,32};
	/**
	 * encoded127 ends the numbered group. The named tables that follow are declared separately and
	 * do not continue this numbering.
	 */
	public static final byte[] encoded127 = new byte[]{32,83,108,-93,121,111,116,-31,-69,101,84,80,-70,97,105,-31,116,32,114,-85};

	/** Named tables; their values are not in this copy of the program. */
	public static final byte[] actionKey = new byte[]{};
	/**
	 * Each named table is a zero-length array, so its length is 0 and a loop over it runs no
	 * times. Each new byte[]{} creates a distinct object, so two of these fields are never == to
	 * each other even though both are empty.
	 */
	public static final byte[] adModeKey = new byte[]{};
	public static final byte[] adsFlagKeyA = new byte[]{};
	public static final byte[] appIdKey = new byte[]{};
	public static final byte[] authKey = new byte[]{};
	/**
	 * The named tables are kept in alphabetical order by field name, which makes a given table
	 * easy to find and shows where a new one belongs.
	 */
	public static final byte[] bannerAdKey = new byte[]{};
	public static final byte[] bannerKey = new byte[]{};
	/**
	 * Like every table in this group, this field is a byte array, not a String. It has to be
	 * converted before it can be used as text, as AppConstants does for its arrays.
	 */
	public static final byte[] baseUrl = new byte[]{};
	public static final byte[] baseUrlKey = new byte[]{};
	public static final byte[] bgListKey = new byte[]{};
	public static final byte[] cityKey = new byte[]{};
	public static final byte[] contentHashKey = new byte[]{};
	public static final byte[] countryKey = new byte[]{};
	public static final byte[] dataKey = new byte[]{};
	public static final byte[] deviceIdKey = new byte[]{};
	public static final byte[] downloadActionValue = new byte[]{};
	public static final byte[] emailKey = new byte[]{};
	public static final byte[] encodedPrefKey = new byte[]{};
	/**
	 * The final modifier only stops this field from being pointed at another array. Because the
	 * array is empty, there are no elements to overwrite, so its contents cannot change at run
	 * time.
	 */
	public static final byte[] endpoint = new byte[]{};
	public static final byte[] endpointKey = new byte[]{};
	public static final byte[] expiredKey = new byte[]{};
	public static final byte[] extraKey = new byte[]{};
	public static final byte[] extraStringKey = new byte[]{};
	public static final byte[] featureKey = new byte[]{};
	public static final byte[] hostKey = new byte[]{};
	public static final byte[] infoKey = new byte[]{};
	public static final byte[] installKey = new byte[]{};
	public static final byte[] interstitialAdKey = new byte[]{};
	public static final byte[] interstitialFlagKey = new byte[]{};
	public static final byte[] interstitialKey = new byte[]{};
	public static final byte[] intervalKey = new byte[]{};
	/**
	 * This field and invalidInstallTitle below are separate empty arrays. Filling one does not
	 * affect the other.
	 */
	public static final byte[] invalidInstallMessage = new byte[]{};
	public static final byte[] invalidInstallTitle = new byte[]{};
	public static final byte[] ipKey = new byte[]{};
	public static final byte[] ipUrlKey = new byte[]{};
	public static final byte[] itemHashKey = new byte[]{};
	public static final byte[] itemIdKey = new byte[]{};
	public static final byte[] itemKey = new byte[]{};
	public static final byte[] levelKey = new byte[]{};
	public static final byte[] listPathKey = new byte[]{};
	public static final byte[] localeKey = new byte[]{};
	public static final byte[] maxLevelKey = new byte[]{};
	public static final byte[] nativeAdKey = new byte[]{};
	public static final byte[] orgKey = new byte[]{};
	public static final byte[] osVersionKey = new byte[]{};
	public static final byte[] packageKey = new byte[]{};
	public static final byte[] passwordKey = new byte[]{};
	public static final byte[] prefKey = new byte[]{};
	public static final byte[] primaryAdKey = new byte[]{};
	public static final byte[] promoFlagKey = new byte[]{};
	public static final byte[] purchasedKey = new byte[]{};
	/**
	 * quitButton, storeButton and updateButton are separate tables and share no array object.
	 */
	public static final byte[] quitButton = new byte[]{};
	public static final byte[] regionKey = new byte[]{};
	public static final byte[] requestIdKey = new byte[]{};
	public static final byte[] requestPathKey = new byte[]{};
	public static final byte[] resultKey = new byte[]{};
	public static final byte[] retryKey = new byte[]{};
	public static final byte[] rewardPathKey = new byte[]{};
	public static final byte[] rewardedKey = new byte[]{};
	public static final byte[] rewardedUrlKey = new byte[]{};
	public static final byte[] rubyKey = new byte[]{};
	public static final byte[] savedEmailKey = new byte[]{};
	public static final byte[] scoreKey = new byte[]{};
	public static final byte[] scorePathKey = new byte[]{};
	public static final byte[] secondaryAdKey = new byte[]{};
	public static final byte[] selectedKey = new byte[]{};
	public static final byte[] sendPathKey = new byte[]{};
	public static final byte[] sessionIdKey = new byte[]{};
	public static final byte[] sessionKey = new byte[]{};
	public static final byte[] signatureKey = new byte[]{};
	public static final byte[] specialFlagKey = new byte[]{};
	public static final byte[] statusKey = new byte[]{};
	public static final byte[] statusPathKey = new byte[]{};
	public static final byte[] storeButton = new byte[]{};
	/**
	 * Each name in this group is declared once. To add a table, declare a new field rather than
	 * reuse an existing name, because Java rejects two fields with the same name in one class.
	 */
	public static final byte[] storedOptionKey = new byte[]{};
	public static final byte[] subCodeKey = new byte[]{};
	public static final byte[] syncPathKey = new byte[]{};
	public static final byte[] themeKey = new byte[]{};
	public static final byte[] timePathKey = new byte[]{};
	public static final byte[] typeKey = new byte[]{};
	/**
	 * This array is empty, and so are updateMessage and updateTitle just below; none of the three
	 * has any content to convert.
	 */
	public static final byte[] updateButton = new byte[]{};
	public static final byte[] updateMessage = new byte[]{};
	public static final byte[] updateTitle = new byte[]{};
	public static final byte[] uploadActionValue = new byte[]{};
	public static final byte[] uploadPathKey = new byte[]{};
	public static final byte[] urlBaseKey = new byte[]{};
	public static final byte[] urlKey = new byte[]{};
	public static final byte[] urlPathKey = new byte[]{};
	public static final byte[] urlPrefixKey = new byte[]{};
	public static final byte[] urlSuffixKey = new byte[]{};
	public static final byte[] userIdKey = new byte[]{};
	public static final byte[] versionKey = new byte[]{};
	public static final byte[] versionNameKey = new byte[]{};
	public static final byte[] videoAdKey = new byte[]{};
	/**
	 * This yearKey is a byte array, while AppConstants.yearKey is a String. Code that uses both
	 * must name each through its class, as EncodedStrings.yearKey or AppConstants.yearKey, because
	 * the bare name would be ambiguous.
	 */
	public static final byte[] yearKey = new byte[]{};
}
