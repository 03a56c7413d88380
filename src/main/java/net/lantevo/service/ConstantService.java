/*
 * Holds fixed web service addresses, an image base address, a settings file name and an interval
 * value as public static constants for other code to read.
 */
package net.lantevo.service;

public class ConstantService {
	/**
	 * Each endpoint below spells out this base address in full rather than building on it, so a
	 * host change means editing every line.
	 */
	public static final String HOST = "http://satdata.example/tvfrequency/webservice/";
	public static final String SENDER = "http://satdata.example/tvfrequency/webservice/sender.php";
	public static final String PAGE = "http://satdata.example/tvfrequency/webservice/page.php";
	public static final String SAT = "http://satdata.example/tvfrequency/webservice/sat.php";
	public static final String FAVORITE = "http://satdata.example/tvfrequency/webservice/fa.php";
	public static final String DETAIL_SAT = "http://satdata.example/tvfrequency/webservice/detailSat.php";
	public static final String DETAIL_PAGE = "http://satdata.example/tvfrequency/webservice/detailPage.php";
	public static final String DETAIL_SENDER = "http://satdata.example/tvfrequency/webservice/detailSender.php";
	/**
	 * This sits one directory above the webservice folder that the other addresses use.
	 */
	public static final String HOST_IMAGE = "http://satdata.example/tvfrequency/";
	public static final String SETTING_FILE = "Setting.xml";
	
	/**
	 * Declared as a boxed Integer, so numeric use unboxes it.
	 */
	public static final Integer ADMOB_INTERVAL = 2;
}
