/*
 * Holds thirteen text fields as a mutable record, each with a getter and setter that only read or
 * assign it. Channel_Detail refers to an instance through its Satellite field. No method checks,
 * parses or converts a value, so null, empty or malformed text is stored and returned as is.
 */
package net.alvitix.object;

public class Satellite_Detail {
	/**
	 * Fields are package-private, so classes in this package can read or write them without going
	 * through the accessors.
	 */
	String ID;
	String Sender_Name;
	String Satellite_Name;
	/**
	 * Kept as Strings, so no numeric parsing or range check happens in this class.
	 */
	String POS;
	String FRE;
	String POL;
	String SYS;
	String FEC;
	String LANG;
	String DES;
	String Image;
	String Status;
	/**
	 * Stored separately from Sender_Name, and nothing here keeps the two consistent.
	 */
	String ID_Sender;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getSender_Name() {
		return Sender_Name;
	}

	public void setSender_Name(String sender_Name) {
		Sender_Name = sender_Name;
	}

	public String getSatellite_Name() {
		return Satellite_Name;
	}

	public void setSatellite_Name(String satellite_Name) {
		Satellite_Name = satellite_Name;
	}

	public String getPOS() {
		return POS;
	}

	public void setPOS(String pOS) {
		POS = pOS;
	}

	public String getFRE() {
		return FRE;
	}

	public void setFRE(String fRE) {
		FRE = fRE;
	}

	public String getPOL() {
		return POL;
	}

	public void setPOL(String pOL) {
		POL = pOL;
	}

	public String getSYS() {
		return SYS;
	}

	public void setSYS(String sYS) {
		SYS = sYS;
	}

	public String getFEC() {
		return FEC;
	}

	public void setFEC(String fEC) {
		FEC = fEC;
	}

	public String getLANG() {
		return LANG;
	}

	public void setLANG(String lANG) {
		LANG = lANG;
	}

	public String getDES() {
		return DES;
	}

	public void setDES(String dES) {
		DES = dES;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getID_Sender() {
		return ID_Sender;
	}

	public void setID_Sender(String iD_Sender) {
		ID_Sender = iD_Sender;
	}
}
