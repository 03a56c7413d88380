/*
 * Mutable holder pairing an int index with a string ID and name; the index stays 0 until set.
 */
package net.alvitix.object;

public class Satellite {
	int Index;
	String ID;
	String Name;

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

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
}
