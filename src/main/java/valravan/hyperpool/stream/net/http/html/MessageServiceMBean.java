package valravan.hyperpool.stream.net.http.html;

import valravan.hyperpool.ServiceMBean;

/**
 * Интерфейс MBean сервиса сообщений
 */
public interface MessageServiceMBean extends ServiceMBean {

  /** Параметры */
  String OPTIONS = "options";
}
