/*
 * A theme entry for combo boxes: toString shows the name, while the package reads the theme key
 * and transformer URL directly.
 */
package valravan.hyperpool.stream.net.http.html;

public class IMessageTheme {

	String theme;
	private String name;
	String transformer;
	
	public IMessageTheme(String theme, String name, String url){
		this.theme=theme;
		this.name=name;
		this.transformer=url;
	}
	
	public String toString(){
		return name;
	}
	
}
