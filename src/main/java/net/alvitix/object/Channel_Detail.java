/*
 * Holds one record as six text fields plus a linked Satellite_Detail, set and read through plain
 * accessor pairs that assign and return values unchanged, with no validation, so null or empty
 * values are kept as given.
 */
package net.alvitix.object;

public class Channel_Detail {
	String ID;
	String NAME;
	String Image;
	String Thumb;
	/**
	 * Kept as a String rather than a boolean, so callers must interpret the text themselves.
	 */
	String Is_Active;
	String ID_Land;
	Satellite_Detail Satellite;


	public Satellite_Detail getSatellite() {
		return Satellite;
	}

	/**
	 * Stores the given reference itself, not a copy, so later changes to that Satellite_Detail
	 * show through this object.
	 */
	public void setSatellite(Satellite_Detail satellite) {
		Satellite = satellite;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getThumb() {
		return Thumb;
	}

	public void setThumb(String thumb) {
		Thumb = thumb;
	}

	public String getIs_Active() {
		return Is_Active;
	}

	public void setIs_Active(String is_Active) {
		Is_Active = is_Active;
	}

	public String getID_Land() {
		return ID_Land;
	}

	public void setID_Land(String iD_Land) {
		ID_Land = iD_Land;
	}
}
