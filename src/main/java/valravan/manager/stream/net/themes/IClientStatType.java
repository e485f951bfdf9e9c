/*
 * Accumulates client amounts per caller-supplied key in the inherited dataset's blank-named row
 * and returns the updated total.
 */
package valravan.manager.stream.net.themes;

import java.util.Date;

import valravan.hyperpool.stream.net.IStatType;

public class IClientStatType extends IStatType {

    public IClientStatType(String name) {
        super(name);
    }

    @Override
    public double add(Date date, String key, long client, long server) {
        long sum = 0;
        // An unknown key throws a RuntimeException here, which is swallowed so that counting
        // starts from zero.
        try {
            sum = data.getValue("", key).longValue();
        } catch (RuntimeException e) {}
        sum += client;
        data.setValue(sum, "", key);
        return sum;
    }

}
