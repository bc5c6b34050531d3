/*
 * When run, calls exactly one of sixteen static delegates, picked by mode, and passes it the two
 * captured objects cast to that delegate's parameter types. The three fields are set once in the
 * constructor and never change. Any mode other than 0 to 14, negatives included, falls to the
 * default InMobiSdk.c call. If mode and the runtime types of first and second do not match, a
 * ClassCastException is thrown when run() executes, not when the object is built.
 */
package app.dispatch;

import android.content.Context;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.C0;
import com.inmobi.media.Tc;
import com.inmobi.media.Yb;
import com.inmobi.media.k7_2;
import com.inmobi.media.m6_2;
import com.inmobi.media.n1_2;
import com.inmobi.media.o1_2;
import com.inmobi.media.pc_2;
import com.inmobi.media.q0_2;
import com.inmobi.media.t3_2;
import com.inmobi.media.tc_2;
import com.inmobi.media.u0_2;
import com.inmobi.media.w5_2;
import com.inmobi.media.x7_2;
import com.inmobi.media.y7_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

/**
 * Runs one of sixteen two-argument delegates, chosen by {@code mode}; both captured
 * objects are cast to the types the chosen delegate takes.
 */
public final class SwitchRunner implements Runnable {
  public final int mode;
  public final Object first;
  public final Object second;

  /**
   * No checks here: the caller must pair each mode with objects of the matching types.
   */
  public SwitchRunner(int mode, Object first, Object second) {
    this.mode = mode;
    this.first = first;
    this.second = second;
  }

  @Override
  public void run() {
    switch (mode) {
      case 0: k7_2.a((k7_2) this.first, (Tc) this.second); break;
      case 1: m6_2.a((m6_2) this.first, (Context) this.second); break;
      case 2: o1_2.a((o1_2) this.first, (RelativeLayout) this.second); break;
      // second is passed uncast, as is first in case 14.
      case 3: pc_2.a((pc_2) this.first, this.second); break;
      case 4: t3_2.a((Map) this.first, (Context) this.second); break;
      case 5: t3_2.b((WindowInsets) this.first, (Context) this.second); break;
      case 6: t3_2.a((Integer) this.first, (Context) this.second); break;
      // Cases 7 to 11 all call an overload of tc_2.a, so the cast on second decides which overload
      // runs.
      case 7: tc_2.a((tc_2) this.first, (byte[]) this.second); break;
      case 8: tc_2.a((tc_2) this.first, (Yb) this.second); break;
      case 9: tc_2.a((tc_2) this.first, (String) this.second); break;
      case 10: tc_2.a((tc_2) this.first, (n1_2) this.second); break;
      case 11: tc_2.a((tc_2) this.first, (AdMetaInfo) this.second); break;
      case 12: u0_2.a((x7_2) this.first, (C0) this.second); break;
      case 13: w5_2.a((w5_2) this.first, (q0_2) this.second); break;
      case 14: y7_2.a(this.first, (y7_2) this.second); break;
      default: InMobiSdk.c((SdkInitializationListener) this.first, (String) this.second); break;
    }
  }
}
