package script;

/** Opcode 4: moves the output from startValue to endValue over time, repeated repeat times. */
public class TimedStep extends ScriptStep {
    private final int time;
    private final int startValue;
    private final int endValue;
    private final int repeat;

    public TimedStep(int time, int startValue, int endValue, int repeat) {
        super(StepType.TIMED);
        this.time = time;
        this.startValue = startValue;
        this.endValue = endValue;
        this.repeat = repeat;
    }

    @Override
    public int getDuration() {
        return time * repeat;
    }
}
