package com.ixnono.record;

import com.ixnono.entity.ZLJLResponse;

import java.util.List;

/**
 * 对数据库中的ZLJLResponse表进行增删查
 * 
 */
public interface IZLJLResponseExcute {
	/**
	 * 对ZLJLResponse数据库进行插入操作
	 * 
	 * @param zljlResponses
	 *            返回的档案信息实体对象
	 * @throws Exception
	 */
	public void putZLJLResponse(List<ZLJLResponse> zljlResponses)
			throws Exception;

	/**
	 * 获得所有的ZLJLResponse对象的档案数据集合
	 * 
	 * @return 档案响应实体类的集合 List<ZLJLResponse>
	 */
	public List<ZLJLResponse> getAllZLJLResponses() throws Exception;

	/**
	 * 删除数据库中全部的档案信息
	 */
	public void deleteAll() throws Exception;

	/**
	 * 对记录中指定的档案信息进行删除操作
	 */
	public boolean delete(ZLJLResponse t) throws Exception;
}
