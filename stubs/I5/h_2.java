// Stands for dagger.hilt.android.internal.managers.SavedStateHandleHolder (Hilt runtime); a is clear, b isInvalid, c setExtras.
package I5;

import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class h_2 {
  private final SavedStateHandleHolder holder;

  h_2(SavedStateHandleHolder holder) {
    this.holder = holder;
  }

  public void a() {
    holder.clear();
  }

  public boolean b() {
    return holder.isInvalid();
  }

  public void c(CreationExtras extras) {
    holder.setExtras(extras);
  }
}
