/*
 * Implements the processor by delegating every call to a StWrapper built in the constructor.
 * putInput hands bytes to stProcessIn, and receiveOutput returns whatever count stProcessOut
 * reports after filling the caller's buffer. The setters update both the inherited field and the
 * wrapper, so the fields mirror what the wrapper was last given.
 */
package com.jaltelio.media.audio.effect;

import com.jaltelio.media.audio.wrapper.StWrapper;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 变调变速处理器
 *
 */
public class SoundTouchProcessor extends PitchTempoProcessor {

    private StWrapper stWrapper;

    public SoundTouchProcessor(int channelCount, int sampleRate) {
        super(channelCount, sampleRate);
        AppMethodBeat.i(61956);

        stWrapper = new StWrapper(channelCount, sampleRate);
        // Pushes the base defaults of 1.0 into the new wrapper; the fields already hold them
        // because super() runs before this body.
        stWrapper.setPitch(pitch);
        stWrapper.setTempo(tempo);
        stWrapper.stSetChannel(channelCount);
        stWrapper.stSetSampleRate(sampleRate);
        AppMethodBeat.o(61956);
    }

    @Override
    public void putInput(byte[] pcmSamples) {
        AppMethodBeat.i(61958);
        stWrapper.stProcessIn(pcmSamples);
        AppMethodBeat.o(61958);
    }

    @Override
    public int receiveOutput(byte[] samplesAfterEffect) {
        AppMethodBeat.i(61959);
        int received = stWrapper.stProcessOut(samplesAfterEffect);
        AppMethodBeat.o(61959);
        return received;
    }

    @Override
    public void setPitch(float pitch) {
        AppMethodBeat.i(61962);
        super.setPitch(pitch);
        // The inherited field is updated first, so pitch still changes here even if the wrapper
        // call throws.
        stWrapper.setPitch(pitch);
        AppMethodBeat.o(61962);
    }

    @Override
    public void setTempo(float tempo) {
        AppMethodBeat.i(61961);
        super.setTempo(tempo);
        stWrapper.setTempo(tempo);
        AppMethodBeat.o(61961);
    }
}
