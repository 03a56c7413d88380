/*
 * Supplies the UI text for two languages read from the Language.xml asset with jsoup. The first
 * <lang> element is the Default language and the last is the Custom one. The constructor records
 * both display names, then fills every text field from the Resources block of the selected
 * language. SetLanguage switches the selection and re-parses the asset, so the getters return the
 * other language only after that call. One instance is shared app-wide and keeps the application
 * context of the activity given on the first call.
 */
package net.lantevo.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LanguageService {
	/**
	 * Display name taken from the first lang element, whichever language is selected.
	 */
	private String DefaultLanguageName;
	/**
	 * Display name taken from the last lang element; equals the default name if the file holds
	 * only one lang.
	 */
	private String CustomLanguageName;
	/**
	 * Display name of the currently selected language, refreshed by every LoadData.
	 */
	private String Name;
	private String Search;
	private String TVChannel;
	private String TVChannel_Detail;
	private String MyFavorite;
	private String Satellite;
	private String Satellite_Detail;
	private String SatFinder;
	private String ImprintContact;

	private String Exit_Message;
	private String No_Sender_Message;
	private String No_Sat_In_Sender_Message;
	private String No_Sat_Message;
	private String Add_Success_Message;
	private String Add_Exist_Message;
	private String Position;
	private String Frequency;
	private String Polarization;
	private String Symbol_Rate;
	private String FEC;
	private String Languages;
	private String Description;
	private String Back_Button;
	private String Favorite_Button;
	private String Sat_Finder;
	private String Remove_Favorite_Button;

	private String Title_Dialog;
	private String Message_Dialog;
	private String Close_Dialog;
	private String Retry_Dialog;

	/**
	 * These getters return null for any resource id the XML lacks. After a language switch, an id
	 * missing from the new language keeps the text loaded for the previous one.
	 */
	public String getTitleDialog(){
		return Title_Dialog;
	}
	public String getMessageDialog(){
		return Message_Dialog;
	}
	public String getCloseDialog(){
		return Close_Dialog;
	}
	public String getRetryDialog(){ 
		return Retry_Dialog; 
	}
	public String getRemove(){ 
		return Remove_Favorite_Button; 
	}
	public String getPosition(){ 
		return Position; 
	}
	public String getFrequency(){ 
		return Frequency; 
	}
	public String getPolarization(){
		return Polarization;
	}
	public String getSymbol_Rate(){ 
		return Symbol_Rate; 
	}
	public String getFEC(){
		return FEC;
	}
	public String getLanguages() { 
		return Languages; 
	}
	public String getDescription(){ 
		return Description; 
	}
	public String getBack_Button(){ 
		return Back_Button; 
	}
	public String getFavorite_Button() {
		return Favorite_Button; 
	}
	public String getSat_Finder(){
		return Sat_Finder;
	}
	public String getAdd_Success_Message() { 
		return Add_Success_Message; 
	}
	public String getAdd_Exist_Message() {
		return Add_Exist_Message;
	}
	public String getNo_Sat_Message(){ 
		return No_Sat_Message;
	}
	public String getNo_Sat_In_Sender_Message(){
		return No_Sat_In_Sender_Message;
	}
	public String getNo_Sender_Message(){ 
		return No_Sender_Message; 
	}
	public String getExit_Message(){ 
		return Exit_Message;
	}
	public String getSatellite_Detail(){ 
		return Satellite_Detail; 
	}
	public String getTVChannel_Detail() {
		return TVChannel_Detail; 
	}
	public String getDefaultName(){
		return DefaultLanguageName; 
	}
	public String getCustomName(){
		return CustomLanguageName; 
	}

	public String getName() {
		return Name;
	}
	public String getSearch(){   
		return Search; 
	}
	public String getTVChannel(){  
		return TVChannel;
	}
	public String getMyFavorite(){  
		return MyFavorite;
	}
	public String getSatellite(){   
		return Satellite; 
	}
	public String getSatFinder() { 
		return SatFinder; 
	}
	public String getImprintContact() { 
		return ImprintContact;
	}

	/**
	 * Opened from the app's assets and parsed again on every getDocument call.
	 */
	private static final String LANGUAGE_FILE = "Language.xml";
	private static LanguageService Instance;
	private Context parent;
	/**
	 * Starts on Default, so the constructor's LoadData reads the first lang element.
	 */
	private LANGUAGE lang = LANGUAGE.Default;

	private LanguageService(FragmentActivity parent) {
		// Keeps the application context rather than the activity, so the long-lived singleton does
		// not hold the activity.
		this.parent = parent.getApplicationContext();
		LoadListLangInfo();
		LoadData();
	}

	private void LoadListLangInfo() {
		Document langdoc = getDocument();
		Element defaultLangElement = langdoc.select("lang").first();
		Element customLangElement = langdoc.select("lang").last();

		// text() on the matched Elements joins the text of every Name element nested in that lang.
		DefaultLanguageName = defaultLangElement.select("Name").text();
		CustomLanguageName = customLangElement.select("Name").text();
	}

	private void LoadData() {
		Document langdoc = getDocument();
		Element langElement;
		// Default reads the first lang element and Custom the last one; any lang in between is
		// never used.
		if (lang == LANGUAGE.Default) {
			langElement = langdoc.select("lang").first();
		} else {
			langElement = langdoc.select("lang").last();
		}

		Name = langElement.select("Name").text();

		// Only the first Resources block is read. Each Resource is matched on its id attribute,
		// and continue skips the remaining comparisons once it matches. Unknown ids are ignored,
		// and a repeated id leaves the last value. Some ids differ from their fields: "Sat-Finder"
		// fills Sat_Finder (separate from "SatFinder"), and "Title_Error_Dialog" and
		// "Message_Error_Dialog" fill the dialog title and message.
		Elements Resources = langElement.select("Resources").first()
				.select("Resource");
		for (Element ele : Resources) {
			if (ele.attr("id").equals("Search")) {
				Search = ele.text();
				continue;
			}
			if (ele.attr("id").equals("TVChannel")) {
				TVChannel = ele.text();
				continue;
			}
			if (ele.attr("id").equals("TVChannel_Detail")) {
				TVChannel_Detail = ele.text();
				continue;
			}
			if (ele.attr("id").equals("MyFavorite")) {
				MyFavorite = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Satellite")) {
				Satellite = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Satellite_Detail")) {
				Satellite_Detail = ele.text();
				continue;
			}
			if (ele.attr("id").equals("SatFinder")) {
				SatFinder = ele.text();
				continue;
			}
			if (ele.attr("id").equals("ImprintContact")) {
				ImprintContact = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Exit_Message")) {
				Exit_Message = ele.text();
				continue;
			}
			if (ele.attr("id").equals("No_Sender_Message")) {
				No_Sender_Message = ele.text();
				continue;
			}
			if (ele.attr("id").equals("No_Sat_In_Sender_Message")) {
				No_Sat_In_Sender_Message = ele.text();
				continue;
			}
			if (ele.attr("id").equals("No_Sat_Message")) {
				No_Sat_Message = ele.text();
				continue;
			}

			if (ele.attr("id").equals("Add_Success_Message")) {
				Add_Success_Message = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Add_Exist_Message")) {
				Add_Exist_Message = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Position")) {
				Position = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Frequency")) {
				Frequency = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Polarization")) {
				Polarization = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Symbol_Rate")) {
				Symbol_Rate = ele.text();
				continue;
			}
			if (ele.attr("id").equals("FEC")) {
				FEC = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Languages")) {
				Languages = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Description")) {
				Description = ele.text();
				continue;
			}

			if (ele.attr("id").equals("Back_Button")) {
				Back_Button = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Favorite_Button")) {
				Favorite_Button = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Sat-Finder")) {
				Sat_Finder = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Remove_Favorite_Button")) {
				Remove_Favorite_Button = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Title_Error_Dialog")) {
				Title_Dialog = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Message_Error_Dialog")) {
				Message_Dialog = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Close_Dialog")) {
				Close_Dialog = ele.text();
				continue;
			}
			if (ele.attr("id").equals("Retry_Dialog")) {
				Retry_Dialog = ele.text();
			}
		}
	}

	/**
	 * Re-reads the whole asset each time it is called. On IOException it logs the error and
	 * returns null.
	 */
	private Document getDocument() {
		AssetManager mngr = parent.getAssets();
		Document doc = null;
		try {
			 InputStream is = mngr.open(LANGUAGE_FILE);
			 doc = Jsoup.parse(SatelliteUtils.GetStringFromInputStream(is), "UTF-8");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * The activity matters only on the first call, when it supplies the context. Later calls,
	 * including with null, return the existing instance.
	 */
	public static LanguageService getInstance(FragmentActivity parent) {
		if (Instance == null) {
			Instance = new LanguageService(parent);
		}
		return Instance;
	}

	/**
	 * Stores the choice before re-parsing, because LoadData picks the lang element from this
	 * field.
	 */
	public void SetLanguage(LANGUAGE lang) {
		this.lang = lang;
		LoadData();
	}

	// define Language include 2 definition: Default language and Custom
	// language
	public enum LANGUAGE {
		Default, Custom
	}
}
