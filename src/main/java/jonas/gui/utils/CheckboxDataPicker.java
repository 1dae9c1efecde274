package jonas.gui.utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import jonas.tools.data.structures.Pair;
import jonas.tools.data.structures.Pointer;

import net.miginfocom.swing.MigLayout;

/**
 * Represents a Dialog for picking some data from a list of checkboxes
 * 
 *
 */
public class CheckboxDataPicker {
	/**
	 * Prompts a list of checkboxes with the provided values (all preselected) and returns the values which the user selected.
	 * 
	 * @param dataToPick list of (value, label), with value on position 1 and label on position 2 of the Pair tuple.
	 * @param dialogTitle title to set in the prompt dialog
	 * @return the selected values (or null, if the dialog was closed without pressing OK)
	 */
	public static <V> List<V> showDataPicker(List<Pair<V,String>> dataToPick, String dialogTitle){
		// The dialog is modal, so setVisible(true) below blocks until OK hides it or the window is
		// closed.
		final JDialog jd = new JDialog((JFrame)null, dialogTitle, true);
		jd.setLayout(new MigLayout());
		jd.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		final Pointer<List<V>> picked = new Pointer<List<V>>();
		// LinkedHashMap keeps the insertion order, so the result lists values in dataToPick order.
		final Map<JCheckBox, V> checkboxes = new LinkedHashMap<JCheckBox, V>();
		for(Pair<V,String> p : dataToPick){
			JCheckBox jcb = new JCheckBox(p.getTwo());
			jcb.setSelected(true);
			checkboxes.put(jcb, p.getOne());
			jd.add(jcb, "wrap");
		}
		JButton choose = new JButton("OK");
		choose.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				List<V> pickedList = new LinkedList<V>();
				for(java.util.Map.Entry<JCheckBox,V> entry : checkboxes.entrySet()){
					if(entry.getKey().isSelected()){
						pickedList.add(entry.getValue());
					}
				}
				// This is the only place picked is set. Closing the window leaves it null, while
				// OK with nothing ticked gives an empty list.
				picked.setObject(pickedList);
				jd.setVisible(false);
			}
		});
		jd.add(choose);
		jd.pack();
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
		List<Long> r = showDataPicker(dataToPick, "Pick it");
		System.out.println("Selected: "+r);
		System.exit(0);
	}
}
