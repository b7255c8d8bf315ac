/*
 * Carries a username and password as a login request, serialized through its @Expose fields and
 * passable in a Parcel.
 */
package com.ixvalio.antecipadosdk.Model.API.UserAPI;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ixvalio.antecipadosdk.Model.API.BaseAPI.IRequestAntecipado;
import com.google.gson.annotations.Expose;

public class AuthenticationLoginRequest implements IRequestAntecipado, Parcelable {

    /**
     * Both fields are final, so a request cannot change once built, and other credentials need a
     * new object.
     */
    @Expose
    private final String username, password;

    public AuthenticationLoginRequest(@NonNull String username, @NonNull String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Reads username before password, the same order writeToParcel writes them.
     */
    private AuthenticationLoginRequest(Parcel in) {
        username = in.readString();
        password = in.readString();
    }

    public static final Creator<AuthenticationLoginRequest> CREATOR = new Creator<AuthenticationLoginRequest>() {
        @Override
        public AuthenticationLoginRequest createFromParcel(Parcel in) {
            return new AuthenticationLoginRequest(in);
        }

        @Override
        public AuthenticationLoginRequest[] newArray(int size) {
            return new AuthenticationLoginRequest[size];
        }
    };

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }

}
