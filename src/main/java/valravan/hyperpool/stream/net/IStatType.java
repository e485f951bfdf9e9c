/*
 * Named statistic shown in the type list; add files one record into the dataset from setData and
 * returns the value the axis scales to.
 */
package valravan.hyperpool.stream.net;

public abstract class IStatType {
    private String name;
    protected org.jfree.data.category.DefaultCategoryDataset data;

    public IStatType(String name) {
        this.name = name;
    }

    public String toString(){
        return name;
    }

    public void setData(org.jfree.data.category.DefaultCategoryDataset data){
        this.data = data;
    }

    public abstract double add(java.util.Date date, String item, long upload, long download);
}
