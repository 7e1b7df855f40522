-- Truck-stock rows: a traced cheese and an oil (codes right-aligned in 15), the cheese's EAN,
-- the truck's stock of the oil (DOS 1) and of a cheese lot, and reload 7 with one cheese line
-- still to prepare.
INSERT INTO ARTICULOS (fcArtCodigo, fiArtPrese, fcArtDes, fcArtRes, fcArtTipArt, fcArtTrz, fiArtDiv, fiArtFam, fiArtSubf,
  fdArtMult, fdArtUndCom, fdArtUndLog, fdArtTar1, fdArtTar2) VALUES
  ('           3001', 1, 'QUESO CURADO 1KG', 'QUESO CUR', '1', '1', 1, 30, 0, 1, 1, 10, 9.5, 9),
  ('           3002', 1, 'ACEITE OLIVA 1L', 'ACEITE', '1', '0', 1, 30, 0, 1, 12, 60, 4.2, 4);
INSERT INTO CODBARR (fiBarr_Ind, fcBarrCod, fcBarrArt, fiBarrPrese, fcBarrAgru) VALUES (1, '  8410000030010', '           3001', 1, '');
INSERT INTO ALMACEN (fiAlm_Ind, fcAlmCod, fiAlmPres, fcAlmDOS, fdAlmCan, fdAlmUnd) VALUES (1, '           3002', 1, '1', 10, 0);
INSERT INTO ALMACENTRZ (fiTrz_Ind, fcTRZCodigo, fiTrzPres, fcTrzLote, fcTrzFecCad, fcTrzFecCon, fcTrzFecEnv, fcTrzFecFab,
  fcTrzOtros, fdTrzUnd, fdTrzSinMulti, fdTrzCan, fcTrzLoteInt, fcTrzFecAlta)
  VALUES (1, '           3001', 1, '                L123', '', '', '', '', '', 0, 20, 20, '0', '17/12/2026');
INSERT INTO TRASCAB (fiTrasNum, fcTrasFecha, fiTrasAlmaO, fiTrasAlmaD, fcTrasEstado) VALUES (7, '17/12/2026', 1, 2, '0');
INSERT INTO TRASLIN (fiTral_Ind, fiTralNum, fiTralLin, fcTralArti, fiTralPress, fdTralUnd, fdTralCANCsm, fdTralCan,
  fcTralTipArt, fcTralPreparada) VALUES (1, 7, 1, '           3001', 1, 0, 5, 5, '1', '0');
