/*
 * Loads an authorization state row, found by its state value, into an AuthorizationState, and
 * marks a state inactive by its id; both methods run queries supplied through the setters, so
 * those must be set before either is called.
 */
package com.syratec.svc.scc.oauth2.dao;

import com.syratec.core.db.Query;
import com.syratec.core.db.SQLDataEntity;
import com.syratec.svc.scc.oauth2.model.AuthorizationState;

import java.util.Collections;

import javax.annotation.Resource;

/**
 * Reads an OAuth2 authorization state by its value and marks it used.
 */
public class AuthorizationStateDao {

	@Resource(name = "sqlDataEntity")
	private SQLDataEntity sqlDataEntity;

	private Query findAuthorizationStateQuery;
	private Query inactivateAuthorizationStateQuery;

	public void setFindAuthorizationStateQuery(Query query) {
		this.findAuthorizationStateQuery = query;
	}

	public void setInactivateAuthorizationStateQuery(Query query) {
		this.inactivateAuthorizationStateQuery = query;
	}

	public AuthorizationState findAuthorizationStateByValue(String value) {
		// The map key "value" must match the find query's parameter, and the returned row must
		// carry each column read below.
		return sqlDataEntity.singletonSelect(findAuthorizationStateQuery, Collections.singletonMap("value", value), row -> {
			AuthorizationState state = new AuthorizationState();
			state.setId(row.getLong("id"));
			state.setTenantId(row.getLong("tenant_id"));
			state.setProfileId(row.getLong("profile_id"));
			state.setClientProfileId(row.getLong("client_profile_id"));
			state.setRedirectUrl(row.getString("redirect_url"));
			state.setExpires(row.getTimestamp("expires").toInstant());
			state.setActive(row.getBoolean("active"));
			return state;
		});
	}

	public void inactivateAuthorizationState(Long id) {
		// Only the id is passed; what inactive means in the table is left to the configured query.
		sqlDataEntity.update(inactivateAuthorizationStateQuery, Collections.singletonMap("id", id));
	}
}
