/*
 * Gson TypeToken subclass that captures ServerResponse<GraduationDetail>, so its generic type
 * survives erasure at runtime.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.GraduationDetail;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

final class NewUserTrainingApi$7 extends TypeToken<ServerResponse<GraduationDetail>> {}
