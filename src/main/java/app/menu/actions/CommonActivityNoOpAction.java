/*
 * Kotlin one-argument callback for seeker item clicks that checks its inputs and returns Unit
 * without changing any state.
 */
package app.menu.actions;

import com.welbeTra.assistivetouch.screens.CommonActivity;

import java.util.Objects;

import app.model.SeekerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for seeker items; it does nothing with the clicked item.
 */
public final class CommonActivityNoOpAction extends Lambda<Unit> implements Function1<SeekerItem, Unit> {
    public final CommonActivity activity;

    public CommonActivityNoOpAction(CommonActivity commonActivity) {
        // Arity 1 matches the single SeekerItem argument of Function1.
        super(1);
        this.activity = commonActivity;
    }

    @Override
    public Unit invoke(SeekerItem seekerItem) {
        // A null item throws here, and a null activity throws on the requireNonNull below; past
        // those checks nothing else happens.
        Intrinsics.checkParameterIsNotNull(seekerItem, "data");
        CommonActivity commonActivity = this.activity;
        int i = CommonActivity.INITIAL_VALUE;
        Objects.requireNonNull(commonActivity);
        return Unit.INSTANCE;
    }
}
