/*
 * A panel whose background comes from a UIManager color key given at construction and is reapplied
 * on every UI update.
 */
package valravan.hyperpool;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class IPanel extends JPanel {

	private Object object;
	
	public IPanel(Object object) {
		super();
		this.object = object;
		updateUI();
	}

	@Override
	public void updateUI() {
		super.updateUI();
		// JPanel's constructor calls updateUI before object is assigned, so the null check skips
		// that first call and the constructor calls it again.
		if (object != null) {
			Color color = UIManager.getColor(object);
			// The copy is a plain Color rather than a UI resource, so installing a look does not
			// replace it. A key with no color makes color null and getRGB throw.
			setBackground(new Color(color.getRGB()));
		}
	}
	
}
