package jonas.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import jonas.tools.data.structures.Pair;
import jonas.tools.data.structures.Pointer;

import net.miginfocom.swing.MigLayout;

/**
 * Represents a Dialog for picking some data from a list of strings
 * 
 *
 */
public class ComboboxDataPicker {
	/**
	 * Prompts a pulldown menu with the provided values and returns the value which the user selected.
	 * 
	 * @param dataToPick list of (value, label), with value on position 1 and label on position 2 of the Pair tuple.
	 * @param dialogTitle title to set in the prompt dialog
	 * @return the selected value (or null, if nothing was selected within the dialog)
	 */
	public static <V> V showDataPicker(final List<Pair<V,String>> dataToPick, String dialogTitle){
		final JDialog jd = new JDialog((JFrame)null, dialogTitle, true);
		jd.setLayout(new MigLayout());
		jd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		final Pointer<V> picked = new Pointer<V>();
		final JComboBox comboBox = new JComboBox();
		for(Pair<V,String> p : dataToPick){
			// Labels are added in list order, so a combo box index is also the index into
			// dataToPick.
			comboBox.addItem(p.getTwo());
		}
		jd.add(comboBox);
		JButton choose = new JButton("OK");
		choose.addActionListener(new ActionListener(){
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {
				int i = comboBox.getSelectedIndex();
				// If the chosen pair holds a null value, the caller gets the same null as when the
				// window is closed.
				picked.setObject(dataToPick.get(i).getOne());
				jd.setVisible(false);
			}
		});
		jd.add(choose);
		jd.pack();
		// Blocks until OK or close, since the dialog is modal.
		jd.setVisible(true);
		if(picked.getObject() != null){
			return picked.getObject();
		}
		return null;
	}
	
	public static void main(String[] args){
		List<Pair<Long,String>> dataToPick = new LinkedList<Pair<Long,String>>();
		dataToPick.add(new Pair<Long, String>(1L,"Eins"));
		dataToPick.add(new Pair<Long, String>(2L,"Zwei"));
		Object r = showDataPicker(dataToPick, "Pick it");
		System.out.println("Selected: "+r);
		System.exit(0);
	}
}
