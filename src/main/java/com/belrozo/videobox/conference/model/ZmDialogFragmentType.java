package com.belrozo.videobox.conference.model;

public enum ZmDialogFragmentType {
    RECORDING_REMINDER_DIALOG, RecordControl, LiveStreamDialog, LanguageInterpretationDialog
}
