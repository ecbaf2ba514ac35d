package script;

/** Opcode 1: waits duration units, repeated repeat times by the enclosing loops. */
public class DelayStep extends ScriptStep {
    private final int duration;
    private final int repeat;

    public DelayStep(int duration, int repeat) {
        super(StepType.DELAY);
        this.duration = duration;
        this.repeat = repeat;
    }

    @Override
    public int getDuration() {
        return duration * repeat;
    }
}
