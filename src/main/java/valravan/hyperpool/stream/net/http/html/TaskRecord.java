/*
 * Queued link and its level; equality and hash use only the address, so the same address at
 * another level is a duplicate.
 */
package valravan.hyperpool.stream.net.http.html;

class TaskRecord
{
    TaskRecord(String address, int level)
    {
        this.address = address;
        this.level = level;
    }

    String address;

    int level;
    
    public boolean equals(Object object) 
    {
        return address.equals(((TaskRecord)object).address);
    }

    public int hashCode()
    {
        return address.hashCode();
    }
}
