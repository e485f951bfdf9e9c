package valravan.hyperpool.stream.net.pop3;

import java.io.Serializable;

/**
 * A mailbox user of SenderService. Users are equal by name, and the name is also the mailbox
 * folder and the text of the user's table cell.
 */
public class SenderUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean equals(Object object) {
        return object instanceof SenderUser && String.valueOf(name).equals(String.valueOf(((SenderUser) object).name));
    }

    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    public String toString() {
        return name;
    }
}
