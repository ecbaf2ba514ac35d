package script;

/** Opcode 2: opens a loop run repeatCount times; 0 means it never ends. */
public class LoopStep extends ScriptStep {
    private final int repeatCount;

    public LoopStep(int repeatCount) {
        super(StepType.LOOP);
        this.repeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }
}
