package script;

/** Kinds of step in a device script, in opcode order (0 END ... 4 TIMED). */
public enum StepType {
    END, DELAY, LOOP, ENDLOOP, TIMED
}
