/*
 * Mutable holder for a page's ID, name and image string, each set and read through plain accessors
 * with no checks.
 */
package net.alvitix.object;

public class Page {
	String ID;
	String Name;
	String Image;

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

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}
}
