/*
 * Records which source URLs were seen for known banners and hands out BannersConnection objects
 * bound to this service. setBannersAttribute replaces the banner list and publishes it under the
 * "banners" attribute with a sequence number.
 */
package valravan.hyperpool.stream.net.http.html;

import java.util.ArrayList;
import java.util.List;

import valravan.hyperpool.Start;

public class BannersService extends Service implements BannersServiceMBean {
	private int cachesize;
	String url;
	List<Object> srcs;
	private List<BannersItem> banners = new ArrayList<BannersItem>();
	
	public BannersService() {
	}
	
	public BannersService(int cachesize, String url) {
		this.cachesize = cachesize;
		this.url = url;
		srcs = new ArrayList<Object>();
	}
	
	public List<BannersItem> getBanners() {
		return banners;
	}
	
	public void setBanners(List<BannersItem> banners) {
		this.banners = banners;
	}
	
	@Override
	public Connection getConnection() {
		return new BannersConnection(this);
	}
	
	void add(BannersItem item, Object url) {
		Start.logger.finest(item.getWidth() + "x" + item.getHeight() + "=" + url);
		// A URL is stored only if its item is already in banners and the URL is new. With
		// cachesize 2 and two URLs held, a third makes the size 3, so index 0, the oldest, is
		// dropped.
		if (banners.contains(item) && !srcs.contains(url)) {
			srcs.add(url);
			if (srcs.size() > cachesize)
				srcs.remove(0);
			Start.logger.finest("srcs.size:" + srcs.size());
		}
	}
	
	public void setBannersAttribute(long seq, List<BannersItem> list) throws Exception {
		this.setBanners(list);
		setAttribute(BANNERS, seq, list);
	}
}
