/*
 * Walks a list of steps one at a time. Each node holds an index, and proceed starts the step at
 * that index, passing a new node for index + 1 as the step's callback. A step moves the chain on
 * by calling proceed on that node. All nodes share one FlowState and one ChainRef; the ChainRef
 * points at the node whose step is running, and pause, resume and cancel on any node are forwarded
 * there.
 */
package com.meltara.speech.anim2;

import java.util.List;

public class LandingStateImpl implements Step.ChainCallback {

    public final List<Step> steps;
    /**
     * Position of the step this node starts; it equals steps.size() for the node that ends the
     * chain.
     */
    public final int index;
    public ChainRef ref;
    public FlowState state;

    public LandingStateImpl(List<Step> steps) {
        // Builds the head of a new chain at index 0 with fresh shared state; proceed on it runs
        // the first step.
        this(steps, 0, new FlowState(), new ChainRef());
    }

    public LandingStateImpl(List<Step> steps, int index, FlowState flowState, ChainRef chainRef) {
        this.index = index;
        this.steps = steps;
        ref = chainRef;
        state = flowState;
    }

    public void proceed() {
        if (state.cancelled) {
            return;
        }
        // With three steps, node 0 starts step 0 with node 1, and so on; node 3 finds no step and
        // marks the flow completed.
        if (index < steps.size()) {
            Step step = steps.get(index);
            LandingStateImpl next = new LandingStateImpl(steps, index + 1, state, ref);
            // 记录当前节点，暂停/恢复/取消时由它定位正在运行的步骤
            ref.chain = this;
            // ref is set before start because a step can call next.proceed synchronously, and that
            // call moves ref on to the next node.
            step.start(next);
        } else {
            // 所有步骤已执行完毕
            state.completed = true;
        }
    }


    public void pause() {
        if (ref.chain != null) {
            if (ref.chain == this) {
                if (index < steps.size()) {
                    steps.get(index).pause();
                }
            } else {
                // Another node is current, so the call is forwarded to it; on that node ref.chain
                // == this holds and its step is paused.
                ref.chain.pause();
            }
        }
    }

    public void resume() {
        if (ref.chain != null) {
            if (ref.chain == this) {
                if (index < steps.size()) {
                    steps.get(index).resume();
                }
            } else {
                ref.chain.resume();
            }
        }
    }

    public void cancel() {
        // The flag is set before the step is cancelled, so a step that ends during cancel cannot
        // start the next one.
        state.cancelled = true;
        if (ref.chain != null) {
            if (ref.chain == this) {
                if (index < steps.size()) {
                    steps.get(index).cancel();
                }
            } else {
                ref.chain.cancel();
            }
        }
    }

    public static class ChainRef {
        public LandingStateImpl chain;
    }


}
