/*
 * Counts visits per host. Reshaped rows whose first element is not an Integer are buffered in a
 * TreeSet, and getModel groups consecutive rows with an equal host. It emits one summary row per
 * group (inverted order key, host, count, share) through the Integer-keyed path, then clears the
 * buffer.
 */
package valravan.manager.stream.net.http.themes;

import java.net.URL;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.table.TableModel;

public class ITopServersLogType extends IServersLogType {
	/**
	 * This object is the comparator, so rows it judges equal collapse into a single entry in the
	 * set.
	 */
	private Set<Vector<Object>> set = new TreeSet<Vector<Object>>(this);

	public ITopServersLogType(final String name, final URL serverURL) {
		super(name, serverURL);
	}

	@Override
	public Object[] getNames() {
		return new Object[] { "order", "address", "visits", "percent" };
	}

	@Override
	public boolean add(final Vector<Object> item) {
		// An Integer first element marks a summary row from the private add, which is sent on to
		// the parent.
		if (item.get(0) instanceof Integer) {
			return super.add(item);
		}
		return set.add(item);
	}

	@Override
	public TableModel getModel() {
		int count = 0;
		Object key = null;
		for (final Vector<Object> row : set) {
			final Object current = row.get(0);
			if (key == null) {key = current;}
			if (key.equals(current)) {
				count++;
			} else {
				add(key, count);
				count = 1;
				key = current;
			}
		}
		if (key != null) {
			add(key, count);
		}
		set.clear();
		return super.getModel();
	}

	private void add(final Object key, final int count) {
		final Vector<Object> newitem = new Vector<Object>();
		// Subtracting from Integer.MAX_VALUE turns a larger count into a smaller key, for example
		// 10 visits gives 2147483637.
		newitem.add(Integer.MAX_VALUE - count);
		newitem.add(key);
		newitem.add(Integer.valueOf(count));
		// The divisor is the buffered total before clearing, for example 4 of 16 rows gives 0.25.
		newitem.add(Float.valueOf(count / (float) set.size()));
		add(newitem);
	}

}
