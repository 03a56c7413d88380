/*
 * Plain mutable holder for a channel's ID, name, kind and image path; each field is
 * package-private and starts as null.
 */
package net.alvitix.object;

public class Channel {
	String ID;
	String Name;
	String Kind;
	/**
	 * Stored exactly as given; no setter here checks for null or empty values.
	 */
	String Image_URL;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getKind() {
		return Kind;
	}

	public void setKind(String kind) {
		Kind = kind;
	}

	public String getImage_URL() {
		return Image_URL;
	}

	public void setImage_URL(String image_URL) {
		Image_URL = image_URL;
	}
}
