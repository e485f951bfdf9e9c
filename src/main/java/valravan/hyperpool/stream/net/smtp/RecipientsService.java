/*
 * Holds a recipient list and a default flag that together decide whether an address is accepted.
 * Connections it creates check each RCPT through getStatus.
 */
package valravan.hyperpool.stream.net.smtp;

import java.util.ArrayList;
import java.util.List;

public class RecipientsService extends Service implements RecipientsServiceMBean {
    private List<String> list = new ArrayList<String>();
    private boolean def;
    
    public Connection getConnection() {
        return new RecipientsConnection(this);
    }
    
    public List<String> getList() {
        return list;
    }
    
    public void setList(List<String> list) {
        this.list = list;
    }
    
    public void setListAttribute(long id, List<String> list) throws Exception {
        setList(list);
        // The list is stored locally first, then published through the base service under the
        // given id.
        super.setAttribute(LIST, id, list);
    }
    
    public void setDef(boolean def) {
        this.def = def;
    }
    
    public boolean getDef() {
        return def;
    }
    
    public void setAttribute(String name, Object value) throws Exception {
        // The local flag is updated before the value goes on to the base attribute handling.
        if (name.equals(DEF)) setDef((Boolean) value);
        super.setAttribute(name, value);
    }
    
    public boolean getStatus(String rcpt) {
        // The flag inverts the meaning of the list: with def true the list names rejected
        // addresses, and with def false it names the only accepted ones; e.g. list [a@x] with def
        // false accepts a@x and rejects b@x.
        return def && !getList().contains(rcpt) || !def && getList().contains(rcpt);
    }
}
