/*
 * Supplies theory values: a reads the ints() array through sig.g(IntsSupplied.class) and wraps
 * each element, in array order, as a PotentialAssignment named "ints"; an empty array yields an
 * empty list.
 */
package theories;

import org.junit.experimental.theories.ParameterSignature;
import H9.e_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.experimental.theories.PotentialAssignment;

public class IntsSupplier extends e_2 {
    @Override
    public List<PotentialAssignment> a(ParameterSignature sig) {
        List<PotentialAssignment> list = new ArrayList<PotentialAssignment>();
        int[] ints = sig.g(IntsSupplied.class).ints();
        for (int i : ints) {
            list.add(PotentialAssignment.forValue("ints", i));
        }
        return list;
    }
}
