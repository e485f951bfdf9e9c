package valravan.hyperpool;

/**
 * Marker interface.
 * Marks service. Show null panel.
 * @see ILiteManager
 */
 
public interface IEmpty {
  
}
