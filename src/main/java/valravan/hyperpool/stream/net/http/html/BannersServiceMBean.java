/*
 * Management interface for the banners attribute name and the setter that publishes a banner list
 * with a sequence number.
 */
package valravan.hyperpool.stream.net.http.html;

import java.util.List;

import valravan.hyperpool.ServiceMBean;

public interface BannersServiceMBean extends ServiceMBean {
	static final String BANNERS = "banners";
	void setBannersAttribute(long seq, List<BannersItem> list) throws Exception;
}
