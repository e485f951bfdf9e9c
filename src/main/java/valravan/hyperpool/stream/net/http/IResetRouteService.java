/*
 * Binds ResetRouteServiceMBean to the given name through IService, adding no controls or
 * behaviour.
 */
package valravan.hyperpool.stream.net.http;

import valravan.hyperpool.IService;

public class IResetRouteService extends IService implements ResetRouteServiceMBean {

    public IResetRouteService(String name) {
        super(ResetRouteServiceMBean.class, name);
    }
}
