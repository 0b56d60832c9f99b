// kotlin.NoWhenBranchMatchedException under its shortened name.
package N5;

import kotlin.NoWhenBranchMatchedException;

public class m_2 extends NoWhenBranchMatchedException {
    public m_2() {
    }
}
