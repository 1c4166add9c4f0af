package app.model;

public class Category2 {
	
	public String title;

	public Category2() {}
}
