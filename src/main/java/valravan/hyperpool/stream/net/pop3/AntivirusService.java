/*
 * Configures POP3 virus scanning and writes the infection report. The full constructor builds an
 * OutService with the timeout and attaches a ClamAV service to it; the streams read the timeout,
 * both services and the infect and chk folder names from here. Host and port are kept here and
 * passed on to the OutService when it exists.
 */
package valravan.hyperpool.stream.net.pop3;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.util.Date;

import valravan.hyperpool.stream.net.AntivirusClamAVService;
import valravan.hyperpool.stream.net.OutService;

public class AntivirusService extends ReportService implements AntivirusServiceMBean {
	/**
	 * These fields are set only by the full constructor; with the no-argument constructor they
	 * stay unset.
	 */
	transient int timeout;
	transient OutService outservice;
	transient AntivirusClamAVService clamservice;
	transient String infect;
	transient String chk;

	public AntivirusService() {
	}

	public AntivirusService(int cachesize, int timeout, String infect, String chk) {
		super(cachesize);
		this.timeout = timeout;
		this.infect = infect;
		this.chk = chk;

		outservice = new OutService(timeout);
		clamservice = new AntivirusClamAVService();
		clamservice.setElement(outservice);
	}

	@Override
	public Connection getConnection() {
		return new AntivirusConnection(this);
	}

	/**
	 * Synchronized so that lines from different connections do not interleave; each line holds the
	 * time, client host, user, virus name and check file number.
	 */
	synchronized void store(AntivirusConnection connection) throws FileNotFoundException {
		Date date = new Date();
		store(date);

		String delimiter = getDelimiter();
		ps.print(DateFormat.getDateTimeInstance().format(date));
		ps.print(delimiter);
		ps.print(connection.client);
		ps.print(delimiter);
		ps.print(((AntivirusClientStream) connection.getClient()).user);
		ps.print(delimiter);
		ps.print(((AntivirusServerStream) connection.getServer()).virus);
		ps.print(delimiter);
		ps.println(((AntivirusServerStream) connection.getServer()).index);
		ps.flush();
	}
        
        private String host;
        private int port;

	public void setHost(String host) {
            if(outservice != null)
		outservice.setHost(host);
            this.host = host;
	}

	public String getHost() {
            return host;
	}
        
        public void setPort(int port) {
            if(outservice != null)
                outservice.setPort(port);
            this.port = port;
	}

	public int getPort() {
            return port;
	}
        

    @Override
    public void setAttribute(String attribute, Object data) throws Exception {
        // Applying OPTIONS first copies the host and port of the given service.
        if(attribute.equals(OPTIONS)){
            setHost(((AntivirusService)data).getHost());
            setPort(((AntivirusService)data).getPort());
        }
        super.setAttribute(attribute, data);
    }

}
