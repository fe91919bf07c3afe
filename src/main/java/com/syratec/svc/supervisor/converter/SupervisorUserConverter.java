/*
 * Converts supervisor user values into a WS form or a full SupervisorUserInfo. The full form
 * computes the user's permissions by combining the user's own SCC config, flags and roles with the
 * extents and domain settings of the current session's account, so it needs a session with a user
 * bound. Skill levels are converted one by one into SkillLevelInfo.
 */
package com.syratec.svc.supervisor.converter;

import com.syratec.cc.interfaces.freedom.FdmSupervisorUserValue;
import com.syratec.cc.interfaces.freedom.SkillLevelValue;
import com.syratec.core.app.SessionHolder;
import com.syratec.core.security.data.PermissionEnum;
import com.syratec.core.security.data.UserPermission;
import com.syratec.core.security.data.UserPermissionBuilder;
import com.syratec.core.security.service.UserUtils;
import com.syratec.svc.converter.IdConverter;
import com.syratec.svc.supervisor.info.SkillLevelInfo;
import com.syratec.svc.supervisor.info.SupervisorUserInfo;
import com.syratec.svc.supervisor.info.UserWSInfo;

import java.util.Collection;
import java.util.stream.Collectors;

public class SupervisorUserConverter {
	private SupervisorUserConverter() {
	}

	public static UserWSInfo convertToWS(FdmSupervisorUserValue value) {
		// Argument order is id, full name, then user name.
		return new UserWSInfo(IdConverter.convert(value.getId()), value.getFullName(), value.getUserName());
	}

	public static SupervisorUserInfo convert(FdmSupervisorUserValue value) {
		SupervisorUserInfo info = new SupervisorUserInfo();
		info.setId(IdConverter.convert(value.getId()));
		info.setUserName(value.getUserName());
		// Permissions depend on the session account, so the same user value can yield different
		// permissions under different sessions.
		info.setPermissions(getPermissions(value));
		info.setFullName(value.getFullName());
		info.setExtension(value.getExtension());
		info.setEmail(value.getEmail());
		info.setRoles(value.getRoles());
		// A null skill-level collection throws NullPointerException in convertSkillLevels.
		info.setSkillLevels(convertSkillLevels(value.getSkillLevels()));
		info.setUserProfileSet(value.isUserProfileSet());
		return info;
	}

	public static Collection<SupervisorUserInfo> convert(Collection<FdmSupervisorUserValue> values) {
		return values.stream().map(SupervisorUserConverter::convert).collect(Collectors.toList());
	}

	/**
	 * The builder combines data about the target user (config, flags, roles) with account-wide
	 * settings taken from the session user's permission; PermissionEnum.getPermissions then maps
	 * the built permission to the enum set.
	 */
	private static Collection<PermissionEnum> getPermissions(FdmSupervisorUserValue userValue) {
		UserPermissionBuilder builder = new UserPermissionBuilder();
		UserUtils.setSccConfig(builder, userValue.getSccConfig());
		UserUtils.setVccFlags(builder, userValue.getFlags());
		builder.setRoleNames(userValue.getRoles());
		// Account-level extents and domain flags are read from the logged-in user, not from the
		// converted user value.
		UserPermission sessionPermission = SessionHolder.getSession().getUser().getPermission();
		UserUtils.setExtentsData(builder, sessionPermission.getExtentsFlags(), sessionPermission.isCanUseVideo(),
				sessionPermission.isDomainCanUseWebAnalytics(), sessionPermission.isChatSmsEnabled(),
				sessionPermission.isChatSocialEnabled(), sessionPermission.isMessagingApiEnabled());
		builder.setDomainFlags(sessionPermission.getDomainFlags());
		return PermissionEnum.getPermissions(builder.build());
	}

	private static SkillLevelInfo convertSkillLevel(SkillLevelValue value) {
		SkillLevelInfo info = new SkillLevelInfo();
		info.setSkillId(IdConverter.convert(value.getSkillId()));
		info.setLevel(value.getLevel());
		return info;
	}

	private static Collection<SkillLevelInfo> convertSkillLevels(Collection<SkillLevelValue> values) {
		// Elements keep their input order; there is no null or empty guard on the collection.
		return values.stream().map(SupervisorUserConverter::convertSkillLevel).collect(Collectors.toList());
	}
}
