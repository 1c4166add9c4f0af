/*
 * Holds a single title string, which stays null until it is assigned.
 */
package app.model;

public class SearchHistoryItem {
	
	public String title;

	public SearchHistoryItem() {}
}
