/*
 * Pairs an Operation with a type code, stored in the inherited eventType field. EVENT_NEW and
 * EVENT_REMOVE are one and two above the private base 24576.
 */
package com.quavelio.starspace.event;

import com.quavelio.starspace.bean.Operation;

public class OperationEvent extends BaseEvent{
    public static final int EVENT_NEW = 24577;
    public static final int EVENT_REMOVE = 24578;
    private static final int EVENT_OPERATION = 24576;
    public Operation operation;

    public OperationEvent(int eventType, Operation operation)
    {
        this.eventType = eventType;
        this.operation = operation;
    }
}
